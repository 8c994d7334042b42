/*
 * Wraps a native streaming core as a process-wide singleton that turns a channel link into a local
 * play URL. init binds a listener and a broadcast receiver once, and prepareTaskInit/startInitSdk
 * can do the same off the main thread after initializing the core. start(url) asks the core to
 * start the link and blocks up to mTimeout for the onPrepared callback to fill mPlayUrl and
 * tsLive, which start and that callback share through mWaitLock. stop, destroy and reset tear
 * playback and the core down, and some state is kept in the TVBusManager shared preferences file.
 */
package com.zalmemex.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.manager.ScePlugin;
import com.ralredor.tvlive.utils.LogUtil;
import com.google.gson.Gson;
import com.tg.brick.utils.ThreadManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class TVBusManager {

	public static final String SP_FILE_NAME = "TVBusManager";
	public static final String TAG = "mobile_" + TVBusManager.class.getSimpleName() +":";
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance;
	 * destroy clears it so the next getInstance builds a fresh one.
	 */
	private volatile static TVBusManager sInstance;

	private volatile boolean mIsStarted;
	private final Object mWaitLock = new Object();
	/**
	 * Maximum time in milliseconds that start waits for onPrepared; change with setTimeout.
	 */
	private long mTimeout = 5000;
	private static final String MozillaAgent="Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)";

	public interface OnInitCallback {
		void onComplete(int code);
	}
	
	private TVCore core=null;
	/**
	 * Written by the listener callback and read by the caller of start, hence volatile.
	 */
	private volatile String mPlayUrl,tsLive;
	/**
	 * Maps the last started link to the loopback http address reported for it; cleared whenever
	 * the link changes or playback stops.
	 */
	private WeakHashMap<String, String> tsTemp= new WeakHashMap<String, String>();
	private String lastUrl="";
	AtomicBoolean isInited=new AtomicBoolean(false);
	private boolean isBindCallListener=false;

	private SharedPreferences spEditor = null;

	private Context mContext = null;
	private Map<String, String> header = new HashMap<String, String>();

	public static int EVENT_CODE_CHANGE_BY_USER = 101;

	public static int EVENT_CODE_CHANGE_BY_BUFFER = 102;

	public static int EVENT_CODE_LOAD_TIME_OUT = 100;

	public static int EVENT_CODE_LOAD_SUCCESS = 0;

	private static String KEY_TVBUS_STATE = "KEY_TVBUS_STATE";
	private static String KEY_LAST_TVBUS = "KEY_LAST_TVBUS";

	private boolean isCanDect=false;

	public static TVBusManager getInstance() {
        if (sInstance == null) {
            synchronized (TVBusManager.class) {
                if (sInstance == null) {
                    sInstance = new TVBusManager();
                }
            }
        }
        return sInstance;
    }

	private static final String JSON_HTTP = "http";
	private static final String JSON_HLS = "hls";

	private Gson gson = new Gson();

	private final TVListener mTvBusListener = new TVListener() {

		@Override
		public void onInfo(String arg) {
			LogUtil.d(TAG, "onInfo : " + arg);
		}

		@Override
		public void onInited(String arg) {
			LogUtil.d(TAG, "onInited : " + arg);
		}

		@Override
		public void onPrepared(String arg) {
			LogUtil.d(TAG, "onPrepared : " + arg);
			// A payload that is not valid JSON is only logged and skips notifyAll, so start then
			// waits the full mTimeout.
			try {
				JSONObject json = new JSONObject(arg);
                tsLive = json.optString(JSON_HTTP,null);
				mPlayUrl = json.optString(JSON_HLS, null);
				LogUtil.d(TAG,"tsLive==" + tsLive + " mPlayUrl="+mPlayUrl);
				// Only an http address containing "127.0" is recorded and marks the init state
				// true in preferences.
				if(!TextUtils.isEmpty(tsLive) && tsLive.contains("127.0")){
					tsTemp.put(lastUrl,""+tsLive);
					saveInitState(true);
				}
				// Wakes start, which is waiting on the same lock for these fields to be set.
				synchronized (mWaitLock) {
					mWaitLock.notifyAll();
				}
			} catch(Exception e){
				LogUtil.d(TAG,Log.getStackTraceString(e));
			}
		}

		@Override
		public void onQuit(String arg) {
			LogUtil.d(TAG, "onQuit : " + arg);
		}

		@Override
		public void onStart(String arg) {
			LogUtil.d(TAG, "onStart : " + arg);
		}

		@Override
		public void onStop(String arg) {
			LogUtil.d(TAG, "onStop : " + arg);
			clearRecoder();
		}
	};

	/**
	 * Runs at most once per core: isBindCallListener stays true until destroy resets it, so the
	 * listener and receiver are not bound twice.
	 */
	private void bindCall(){
		if(core!=null  && !isBindCallListener){
			LogUtil.d("TvBusFlowTag","tvBus bindCall...");
			core.setTVListener(mTvBusListener);
			regMonitorSce();
			isBindCallListener=true;
		}
	}
	private void clearRecoder(){
		tsTemp.clear();
	}

	public TVBusManager() {
	}


	/**
	 * Keeps the first non-null context; later calls cannot replace it here, although checkSoExist
	 * overwrites it.
	 */
	public synchronized void init(Context context) {
		if (mContext==null && context!=null){
			mContext=context;
			if (spEditor==null){
				spEditor = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_MULTI_PROCESS);
			}
		}
		if(isBindCallListener) return;
		if(core==null){
			core = TVCore.getInstance(mContext);
			if (core==null) {
				// A null core leaves bindCall doing nothing, so a later init or start tries again.
				getInstance().checkSoExist(context, false);
			}
		}
		bindCall();
	}

	/**
	 * Synchronized and holding this monitor while it waits, so stop, init and other start calls
	 * block until it returns, at most about mTimeout later.
	 */
	public synchronized String start(String url) {
		// While forbidden, a fixed message string is returned instead of a URL and the core is not
		// touched.
		if(isForbidden){
			return "fobbbbxxxxx===is block tvbus load.";
		}
		LogUtil.d(TAG, "T="+System.currentTimeMillis()+"link:" + url);
		if(!isBindCallListener) {
			init(this.mContext);
		}
		ScePlugin.getInstance().stop();
		// isReadyUrl returns an empty string, so a repeated link still falls through and restarts;
		// a new link first drops the previous link's results.
		if(TextUtils.equals(url,lastUrl)){
			String checkUrl=isReadyUrl(url);
			if(!TextUtils.isEmpty(checkUrl)){
				return checkUrl;
			}
		} else {
			clearRecoder();
			mPlayUrl = null;
			tsLive = null;
		}

		lastUrl = url;
		saveOrFetch(url,true);
		if(core==null) {
			core = TVCore.getInstance(mContext);
		}
		if (core!=null){
			core.start(url);
			breakStartPre(true);//成功启动
		}
		mIsStarted=true;

		// The wait ends on notifyAll from onPrepared or on timeout; an interrupt is ignored and
		// the current field values are used.
		try {
			synchronized (mWaitLock) {
				mWaitLock.wait(mTimeout);
			}
		} catch (InterruptedException ignore) {
		}
	
		// Prefers the hls address and falls back to the http one; if neither arrived, null is
		// returned.
		if(TextUtils.isEmpty(mPlayUrl)){
			mPlayUrl = tsLive;
		}
		LogUtil.d(TAG, "TVBus play url : " + mPlayUrl);
		return mPlayUrl;
	}

	public synchronized boolean stop(String playCid) {
		mPlayUrl=null;
		if (!mIsStarted)
			return false;
		LogUtil.d(TAG, "Stop tvbus:" + playCid);
		mIsStarted = false;
		clearRecoder();
		int cid = 0;
		if(core==null) return false;
		if (TextUtils.isEmpty(playCid) || core==null) {
			stopForcePlay(cid);
		} else {
			if(playCid.startsWith("pip://tb_") || playCid.startsWith("tvbus://")){
				stopForcePlay(cid);
			}else if(playCid.startsWith("tvbus-")) {
				cid = -1;
				try {
					cid = Integer.parseInt(playCid.substring(6));
				} catch (Throwable e) {
				}
				stopForcePlay(cid);
			} else {
				cid = -1;
			}
			LogUtil.d(TAG, "TVBus stop : " + cid);
		}

		return true;
	}

	public void destroy() {
		try{
			// Cleared first so callers after this point get a new manager; the old object still
			// finishes its own teardown.
			sInstance=null;
			LogUtil.d(TAG,"begin destroy.");
			clearRecoder();
			saveInitState(false);
			stop("");
			if(core!=null) {
				core.setTVListener(null);
				core.destroy();
				core.quit();
			}
			isBindCallListener=false;
			core = null;
			isInited.set(false);
			// Unregistering only when the flag says it was registered avoids the exception for an
			// unknown receiver.
			if(broadcastReceiver!=null && mContext!=null && isRegSceMonitor.get()) {
				mContext.unregisterReceiver(broadcastReceiver);
				isRegSceMonitor.set(false);
			}
			LogUtil.d(TAG,"ok destroy:"+System.currentTimeMillis());
		}catch (Throwable e){
			LogUtil.d(TAG,"fail destroy:"+Log.getStackTraceString(e));
		}
	}
	
	/**
	 * With isCanDect false it returns true without any request; otherwise only an HTTP 200 within
	 * the 5-second connect and read timeouts counts, and any exception gives false.
	 */
	public boolean isConnect(String url){
		HttpURLConnection connection  = null ;
		try {
			if(!isCanDect){
				return true;
			}
			URL requestUrl = new URL(url);
			connection = (HttpURLConnection) requestUrl.openConnection();
			connection.setReadTimeout(5000);
			connection.setConnectTimeout(5000);
			connection.setRequestProperty("Connection", "close");
			int responseCode = connection.getResponseCode();
			if(responseCode==200){
				connection.disconnect();
				return  true;
			}
		} catch (Exception e) {
		}
		if (connection != null) {
			connection.disconnect();
		}
		return false;
	}

	public void saveInitState(boolean isTrue){
		if (spEditor!=null){
			spEditor.edit().putBoolean(KEY_TVBUS_STATE, isTrue).apply();
		}
	}
	
	/**
	 * Saving writes the link under KEY_LAST_TVBUS; the fetch branch reads the value without
	 * returning it.
	 */
	public void saveOrFetch(String url,boolean isSave){
		if(mContext!=null && spEditor==null) {
			spEditor = mContext.getSharedPreferences(SP_FILE_NAME, Context.MODE_MULTI_PROCESS);
		}
		if(isSave){
			if (spEditor!=null){
				spEditor.edit().putString(KEY_LAST_TVBUS, url).apply();
			}

		}else{
			if (spEditor!=null){
				spEditor.getString(KEY_LAST_TVBUS, "");
			}
		}
	}

	/**
	 * Starts SDK init with no callback, only when not yet initialized and the native library file
	 * is present.
	 */
	public void prepareTaskInit(Context context){
		if(!isInited.get()) {
			String libPathExist=getInstance().checkSoExist(context, false);
			if (!TextUtils.isEmpty(libPathExist)) {
				startInitSdk(null);
			}
		}
	}
	
	private AtomicBoolean isRegSceMonitor=new AtomicBoolean(false);
	/**
	 * Registers the receiver once per instance; an exception, such as a null context, is swallowed
	 * and leaves the flag false.
	 */
	private void regMonitorSce() {
		
		try {
			if(!isRegSceMonitor.get()) {
				if(broadcastReceiver==null) {
					broadcastReceiver=new SceBroadReceiver();
					mContext.registerReceiver(broadcastReceiver, new IntentFilter(ACTION_CMD));
					LogUtil.d(TAG,"success to regMonitorSce:"+System.currentTimeMillis());
					isRegSceMonitor.set(true);
				}

				header.put("User-Agent",MozillaAgent);
			}
		}catch (Exception e){

		}
	}
	
	public String ACTION_CMD="com.lansario.tv.stoptvbus";
	private BroadcastReceiver broadcastReceiver=null;

	
	/**
	 * Handles the stop command broadcast by logging its "url" extra; it does not stop playback
	 * itself.
	 */
	private class SceBroadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			try {
				String action = intent.getAction();
				if (action.equals(ACTION_CMD)) {
					LogUtil.d(TAG,"sce isplaying and stop tvbus:"+intent.getStringExtra("url"));
				}
			}catch (Exception e){
				LogUtil.d(TAG,"fail to receive:"+ Log.getStackTraceString(e));
			}
		}
	}
		
	/**
	 * Uses keys suffixed with the current day in yyyy-MM-dd form, so the counter and state start
	 * over each day; saving resets the counter to 1 and sets the state true.
	 */
	public void breakStartPre(boolean save){
		try {
			String regx = "yyyy-MM-dd";
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat(regx);
			String key = "memorizeFlagRetry_" + sdf.format(date);
		
			String keyState="memorizeFlagRetry_state:"+sdf.format(date);
		
			SharedPreferences sp = mContext.getSharedPreferences("TVBusManager",Context.MODE_MULTI_PROCESS);
			int retries=sp.getInt(key, 1);
			if(save){
				sp.edit().putInt(key, 1).apply();
				sp.edit().putBoolean(keyState, true).apply();
			}else{
				LogUtil.debug(TAG+key+" lastCount:"+retries);
				if(retries>3){
					sp.getBoolean(keyState,false);
				}
			}
		}catch (Throwable e){
		}
	}
    
	/**
	 * Also replaces mContext with the given context; returns the library's absolute path only when
	 * it exists as a regular file, otherwise an empty string.
	 */
	public String checkSoExist(Context context, boolean isShownLoading) {
		mContext=context;
		File libSo=TVCore.getLibSoPath(context);
		final File soDir = libSo;
		if (soDir.exists() && soDir.isFile()) {
			LogUtil.d(TAG,"checkSoExist: so file exists");
			return soDir.getAbsolutePath();
		}
		LogUtil.d(TAG, "checkSoExist=false");
		return "";
	}
	private boolean isForbidden=false;

	public boolean isParseFail(){
		if(TextUtils.isEmpty(mPlayUrl)){
			return true;
		}
		return false;
	}
	public boolean isForbidden() {
		return isForbidden;
	}

	/**
	 * 这里不做具体验证
	 */
	public String isReadyUrl(String inputUrl){
		ScePlugin.getInstance().stop();
		return "";
	}

    /**
     * Turning the flag on also stops cid 0 at once; turning it off only lets start work again.
     */
    public void setForbidden(boolean flag){
     	this.isForbidden=flag;
     	if (flag) {
			stopForcePlay(0);
		}
    } 
    
	public void stopPlay(int cid){
		LogUtil.d(TAG, "stopPlay:"+cid);
		stopForcePlay(cid);
	}

	public void stopForcePlay(int cid){
		try {
			LogUtil.d(TAG, "stopForcePlay:"+cid);
			if(core!=null) core.stop(cid);
		}catch (Throwable e){
		}
	}

	/**
	 * On the main thread the work moves to an IO thread, so the callback then runs there; off the
	 * main thread it runs inline.
	 */
	private void startInitSdk(final OnInitCallback callback) {
		if(Looper.myLooper()!= Looper.getMainLooper()){
			realInitSDK(callback);
		} else {
			ThreadManager.getInstance().execIo(new Runnable() {
				@Override
				public void run() {
					realInitSDK(callback);
				}
			});
		}
	}

	/**
	 * Only channels whose getIsVip() is 0 are stored, as JSON under LAST_TVBUS_CHANNEL;
	 * serialization errors are ignored.
	 */
	public void setChannelEntity(ChannelEntity data) {
		try {
			if(data != null && data.getIsVip() == 0) {
				PreferenceStore.getInstance().putString("LAST_TVBUS_CHANNEL", gson.toJson(data));
			}
		} catch (Exception e) {
		}
	}
	public void setTimeout(long timeout) {
		mTimeout = timeout;
	}
	/**
	 * Order matters: stop, then destroy, which drops the singleton and core, then re-initialize
	 * the core asynchronously.
	 */
	public void reset(OnInitCallback callback) {
		stop(null);
		destroy();
		startInitSdk(callback);
	}

	/**
	 * Reports 0 to the callback after the core is initialized and the singleton's listener is
	 * bound, or -1 if any step throws, in which case isInited stays false.
	 */
	private void realInitSDK(OnInitCallback callback) {
		try	{
			TVCore.initCore(mContext);
			getInstance().init(this.mContext);
			isInited.set(true);
			LogUtil.d(TAG,"prepareTaskInit  ok.....!");
			if (callback != null) {
				callback.onComplete(0);
			}
		}catch (Throwable e){
			if (callback != null) {
				callback.onComplete(-1);
			}
		}
	}
}
