/*
 * Acts as a DLNA control point that tracks media servers (DMS) and renderers (DMR) reported by
 * ControlPoint, wrapping each one in a DlnaDeviceEx kept in one of two lists. A DMCObserver
 * registered in start_stop_DMC receives device updates: it adds, refreshes or removes entries, and
 * for servers it starts a background thread that walks the content directory and sorts files into
 * video, audio and image lists. Public renderer controls find the device by UDN under the list
 * lock and forward the call with that device's AVTransport or RenderingControl action URL.
 * start_dmc_service must succeed before any other call, because it creates the two lists that
 * every method locks on; stop_dmc_service sets them back to null.
 */
package com.zenvimex.dlna.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.zenvimex.application.ZenviMexUtil;
import com.zenvimex.dlna.upnp.ControlPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DMCService {
	private static final String TAG = "DMCService";

	/**
	 * Each pattern must match the whole protocolInfo string; "\\*" is a literal asterisk and
	 * "[\s\S]*" accepts any trailing text, newlines included, so "http-get:*:audio/mpeg:*" counts
	 * as audio.
	 */
	static private String mVideoPatternString = "http-get:\\*:video([\\s\\S]*)";
	static private String mAudioPatternString = "http-get:\\*:audio([\\s\\S]*)";
	static private String mImagePatternString = "http-get:\\*:image([\\s\\S]*)";

	/**
	 * Must be non-null for start_dmc_service to succeed, since it is passed to
	 * ZenviMexUtil.startDLNA.
	 */
	private Context mContext =null;

	/**
	 * Per-device state: the constructor fills only the server fields for a DMS and only the
	 * renderer fields for a DMR, so the content lists stay null for renderers and mDmrRenderStatus
	 * stays null for servers.
	 */
	public class DlnaDeviceEx {
		public DlnaDevice mDLNAMediaDevice = null;// dms or dmr
		public String mCdsActionUrl = null;// dms
		public ArrayList<ContentInfo> mVideoContentInfoList = null;// dms
		public ArrayList<ContentInfo> mAudioContentInfoList = null;// dms
		public ArrayList<ContentInfo> mImageContentInfoList = null;// dms
		/**
		 * Growth thresholds for progress notifications during a fetch; the nLast* fields hold the
		 * list size at the last notification, and stopFetchInfo resets all four to their defaults.
		 */
		private int nWaterMarkAudio = 3;
		private int nWaterMarkVedio = 3;
		private int nLastAudioCounts = 0;
		private int nLastVedioCounts = 0;
		private Thread fetchThread = null;

		public String mDmrAVTActionUrl = null;// dmr
		public String mDmrRCSActionUrl = null;// dmr

		/**
		 * volatile because the fetch thread reads it while stopFetchInfo sets it from another
		 * thread; the walk checks it between pages and between queued items.
		 */
		private volatile boolean bQuitFetchFlag = false;

		RenderStatus mDmrRenderStatus = null;// dmr

		DlnaDeviceEx(DlnaDevice dlnaML) {
			mDLNAMediaDevice = dlnaML;
			if (mDLNAMediaDevice.type == DlnaDevice.DEVICE_TYPE_DMS) {
				mCdsActionUrl = native_getDeviceActionUrl(
						mDLNAMediaDevice.udnString, DlnaDevice.CDS_TYPEString);
				mVideoContentInfoList = new ArrayList<ContentInfo>();
				mAudioContentInfoList = new ArrayList<ContentInfo>();
				mImageContentInfoList = new ArrayList<ContentInfo>();
			} else if (mDLNAMediaDevice.type == DlnaDevice.DEVICE_TYPE_DMR) {
				mDmrAVTActionUrl = native_getDeviceActionUrl(
						dlnaML.udnString, DlnaDevice.AVT_TYPEString);
				mDmrRCSActionUrl = native_getDeviceActionUrl(
						dlnaML.udnString, DlnaDevice.RCS_TYPEString);
				mDmrRenderStatus = new RenderStatus();
			}
		}

		/**
		 * Pages through root's children BROWSE_COUNTS at a time and returns the index it stopped
		 * at. For childCount 12 it requests (0,5), (5,5), (10,2), after which nLeft is 0,
		 * nStartIndex is 12 and the loop ends. A null page is skipped but the window still
		 * advances, so one failed request loses that page instead of retrying forever.
		 */
		private int browseDirectory(ContentInfo root,
				ArrayList<ContentInfo> arryList) {
			int tmpCounts = BROWSE_COUNTS > root.childCount ? root.childCount
					: BROWSE_COUNTS;
			int nLeft = root.childCount;
			int nStartIndex = 0;
			int nEndIndex = nStartIndex + tmpCounts;
			while (nStartIndex < root.childCount && !bQuitFetchFlag) {
				ContentInfo[] arryContents = native_browseChildren(
						mCdsActionUrl, root.id, nStartIndex, tmpCounts);
				if (arryContents == null) {
					nLeft -= tmpCounts;
					nStartIndex = (nEndIndex);
					tmpCounts = (nLeft > BROWSE_COUNTS ? BROWSE_COUNTS : nLeft);
					nEndIndex = (nStartIndex + tmpCounts);
					continue;
				}
				// Folders with children are appended to the caller's queue for a later pass, files
				// (childCount -1) are classified now, and empty folders (childCount 0) are
				// dropped; clearing each slot releases the array's reference as it goes.
				for (int i = 0; i < arryContents.length; ++i) {
					ContentInfo item = arryContents[i];
					if (item.childCount > 0) {
						arryList.add(item);
					} else if (item.childCount == -1) {
						parseMetaDataInfo(item);
					}
					arryContents[i] = null;
				}
				nLeft -= tmpCounts;
				nStartIndex = (nEndIndex);
				tmpCounts = (nLeft > BROWSE_COUNTS ? BROWSE_COUNTS : nLeft);
				nEndIndex = nStartIndex + tmpCounts;
			}
			return nStartIndex;
		}

		/**
		 * Adds a file to the list its protocolInfo selects, reading the new size under the same
		 * lock the readers use. Only the count of the matched list is set; the others stay 0. With
		 * a watermark of 3 and a last count of 0, the third item in a list triggers a notification
		 * and moves the last count to 3, so the next one fires at 6.
		 */
		private void parseMetaDataInfo(ContentInfo item) {
			int nAudioCounts = 0;
			int nVideoCounts = 0;
			int nImageCounts = 0;

			// Items with no protocolInfo are ignored, so they never appear in any list.
			if (null == item.protocalInfo)
				return;
			if (item.protocalInfo.matches(mAudioPatternString)) {// audio
				synchronized (mAudioContentInfoList) {
					mAudioContentInfoList.add(item);
					nAudioCounts = mAudioContentInfoList.size();
				}
			} else if (item.protocalInfo.matches(mVideoPatternString)) {// video
				synchronized (mVideoContentInfoList) {
					mVideoContentInfoList.add(item);
					// video count is tracked with the audio watermark
					nAudioCounts = mVideoContentInfoList.size();
				}
			} else if (item.protocalInfo.matches(mImagePatternString)) {// image
				synchronized (mImageContentInfoList) {
					mImageContentInfoList.add(item);
					nImageCounts = mImageContentInfoList.size();
				}
			}
			// notify callbacks
			if ((nAudioCounts - nLastAudioCounts) >= nWaterMarkAudio
					|| (nVideoCounts - nLastVedioCounts) >= nWaterMarkVedio) {
				NotfiyCallbacks(this, nVideoCounts, nAudioCounts, nImageCounts);
				if (nAudioCounts - nLastAudioCounts >= nWaterMarkAudio) {
					nLastAudioCounts = nAudioCounts;
				}
				if (nVideoCounts - nLastVedioCounts >= nWaterMarkVedio) {
					nLastVedioCounts = nVideoCounts;
				}
			}
		}

		/**
		 * With true the device reference and all three lists are set to null, so hitThisDevice
		 * fails for this entry afterwards; with false the lists are only emptied, ready for a new
		 * fetch. It locks the content lists, so it expects a server entry.
		 */
		void destroyResources(boolean bDestroyAll) {
			if (bDestroyAll) {
				mDLNAMediaDevice = null;
			}
			synchronized (mVideoContentInfoList) {
				for (ContentInfo item : mVideoContentInfoList) {
				}
			}
			if (bDestroyAll) {
				mVideoContentInfoList = null;
			} else {
				mVideoContentInfoList.clear();
			}
			synchronized (mAudioContentInfoList) {
				for (ContentInfo item : mAudioContentInfoList) {
				}
			}
			if (bDestroyAll) {
				mAudioContentInfoList = null;
			} else {
				mAudioContentInfoList.clear();
			}
			synchronized (mImageContentInfoList) {
				for (ContentInfo item : mImageContentInfoList) {
				}
			}
			if (bDestroyAll) {
				mImageContentInfoList = null;
			} else {
				mImageContentInfoList.clear();
			}
		}

		/**
		 * Exact UDN comparison; it returns false once destroyResources(true) has dropped the
		 * device, and String.compareTo throws NullPointerException if udnString is null.
		 */
		boolean hitThisDevice(String udnString) {
			if (null != mDLNAMediaDevice
					&& mDLNAMediaDevice.udnString.compareTo(udnString) == 0) {
				return true;
			}
			return false;
		}

		/**
		 * The order matters: the fetch thread is joined before the lists are cleared, so nothing
		 * adds to them mid-clear, and the quit flag is reset before the restart, or the new thread
		 * would exit at once. stopFetchInfo has already reset both watermarks to 3, which are the
		 * values passed on.
		 */
		void refreshContents() {
			stopFetchInfo();
			destroyResources(false);
			bQuitFetchFlag = false;
			startFetchInfo(nWaterMarkVedio, nWaterMarkAudio);
		}

		/**
		 * Starts a thread that walks the server breadth-first from object "0": arryList is a FIFO
		 * queue (taken from index 0, appended at the end by browseDirectory), so folders are
		 * browsed level by level. The walk stops when the queue empties or the quit flag is set,
		 * and then reports the final sizes of all three lists regardless of watermarks.
		 */
		public void startFetchInfo(int nWaterMarkVedio, int nWaterMarkAudio) {
			this.nWaterMarkVedio = nWaterMarkVedio;
			this.nWaterMarkAudio = nWaterMarkAudio;
			fetchThread = new Thread(new Runnable() {
				ArrayList<ContentInfo> arryList = new ArrayList<ContentInfo>();

				@Override
				public void run() {
					ContentInfo contentLader = new ContentInfo();
					int iIsDir = native_browseMetaData(mCdsActionUrl, "0",
							contentLader);
					// A non-zero result from the root metadata request ends the thread without
					// browsing anything and without a final notification.
					if (iIsDir == 0) {// root metadata fetched, enumerate its
										// children
						arryList.add(contentLader);
						while (!bQuitFetchFlag && arryList.size() != 0) {
							ContentInfo leaderNow = arryList.get(0);
							arryList.remove(0);
							if (leaderNow.childCount > 0) {// it is folder
								browseDirectory(leaderNow, arryList);
							} else if (leaderNow.childCount == -1) {// it is a file
								parseMetaDataInfo(leaderNow);
							}
						}
						NotfiyCallbacks(DlnaDeviceEx.this,
								mVideoContentInfoList.size(),
								mAudioContentInfoList.size(),
								mImageContentInfoList.size());
					}
				}
			});
			fetchThread.start();
		}

		/**
		 * Sets the quit flag and waits for the thread; the walk only checks the flag between
		 * native calls, so the join can last until the current browse request returns. If join
		 * throws, the exception is swallowed before the counters are reset and fetchThread is not
		 * cleared.
		 */
		public void stopFetchInfo() {
			bQuitFetchFlag = true;
			try {
				if (null != fetchThread) {
					fetchThread.join();
					fetchThread = null;
				}
				this.nWaterMarkVedio = 3;
				this.nWaterMarkAudio = 3;
				this.nLastVedioCounts = 0;
				this.nLastAudioCounts = 0;
			} catch (Exception e) {
				e.getMessage();
			}
		}

		/**
		 * Copies the new state and base URL into the stored device, then resolves the action URLs
		 * again. For a server this also installs fresh empty content lists; for a renderer it
		 * installs a new RenderStatus, so earlier playback state is lost.
		 */
		void update(DlnaDevice device) {
			mDLNAMediaDevice.stateNow = device.stateNow;
			mDLNAMediaDevice.baseUrlString = device.baseUrlString;
			Log.i(TAG, "device.baseUrlString:"+mDLNAMediaDevice.baseUrlString);
			if (mDLNAMediaDevice.type == DlnaDevice.DEVICE_TYPE_DMS) {
				mCdsActionUrl = native_getDeviceActionUrl(
						mDLNAMediaDevice.udnString, DlnaDevice.CDS_TYPEString);
				mVideoContentInfoList = new ArrayList<ContentInfo>();
				mAudioContentInfoList = new ArrayList<ContentInfo>();
				mImageContentInfoList = new ArrayList<ContentInfo>();
			} else if (mDLNAMediaDevice.type == DlnaDevice.DEVICE_TYPE_DMR) {
				mDmrAVTActionUrl = native_getDeviceActionUrl(
						mDLNAMediaDevice.udnString, DlnaDevice.AVT_TYPEString);
				mDmrRCSActionUrl = native_getDeviceActionUrl(
						mDLNAMediaDevice.udnString, DlnaDevice.RCS_TYPEString);
				Log.i(TAG,
						"mDmrAVTActionUrl:" + mDmrAVTActionUrl
								+ "mDmrRCSActionUrl:" + mDmrRCSActionUrl);
				mDmrRenderStatus = new RenderStatus();
			}
		}

		/**
		 * Applies one renderer status report; an empty string means "no change" for that field. A
		 * known state string maps to a number (STOPPED 0, PLAYING 1, PAUSED_PLAYBACK 2,
		 * NO_MEDIA_PRESENT -1); any other value is stored as text but leaves the previous number
		 * in place.
		 */
		@SuppressLint("UseValueOf")
		void update(String urlString, String stateString, String statusString,
				String durationString) {
			if (urlString.length() != 0) {
				mDmrRenderStatus.urlString = urlString;
			}
			if (stateString.length() != 0) {
				mDmrRenderStatus.stateString = stateString;
				if (stateString.equals("STOPPED")) {
					mDmrRenderStatus.state = 0;
				} else if (stateString.equals("PLAYING")) {
					mDmrRenderStatus.state = 1;
				} else if (stateString.equals("PAUSED_PLAYBACK")) {
					mDmrRenderStatus.state = 2;
				} else if (stateString.equals("NO_MEDIA_PRESENT")) {
					mDmrRenderStatus.state = -1;
				}

			}
			if (statusString.length() != 0) {
				mDmrRenderStatus.statusString = statusString;
				// Any status other than "OK" sets errcode to -1.
				if (statusString.equals("OK")) {
					mDmrRenderStatus.errcode = 0;
				} else {
					mDmrRenderStatus.errcode = -1;
				}
			}
			if (durationString.length() != 0) {// 01:36:58 or NOT_IMPLEMENTED
				// "NOT_IMPLEMENTED" leaves both the stored duration text and the seconds value
				// untouched.
				if (durationString.equals("NOT_IMPLEMENTED") == false) {
					mDmrRenderStatus.durationString = durationString.trim();
					String[] arryDuration = mDmrRenderStatus.durationString
							.split(":");
					// The duration is set to 0 before parsing, so a malformed value such as
					// "12:30" (two parts) or "aa:00:00" leaves 0 rather than the old duration.
					mDmrRenderStatus.duration = 0;
					if (arryDuration.length >= 3) {
						try {
							int nDuration = 0;
							// Hours, minutes and seconds are summed into seconds: "01:36:58" gives
							// 3600 + 2160 + 58 = 5818.
							nDuration += new Integer(
									arryDuration[0].trim()).intValue() * 3600;
							nDuration += new Integer(
									arryDuration[1].trim()).intValue() * 60;
							nDuration += new Integer(
									arryDuration[2].trim()).intValue();
							mDmrRenderStatus.duration = nDuration;
						} catch (NumberFormatException e) {
							Log.e(TAG, "invalid duration:" + durationString);
						}
					} else {
						Log.e(TAG, "invalid duration:" + durationString);
					}
				}
			}
		}
	}

	/**
	 * The two notifications the control point layer can deliver: device presence changes and
	 * AVTransport status changes for a renderer given by UDN.
	 */
	private interface IDMCObserver {
		int deviceUpdateNotify(DlnaDevice change);

		int AVTStatusChangesNotify(String udnString, String urlString,
				String stateString, String statusString, String durationString);
	}

	/**
	 * Created by start_dmc_service and set to null by stop_dmc_service; they also serve as locks,
	 * so any method that synchronizes on them throws NullPointerException outside that window.
	 */
	private ArrayList<DlnaDeviceEx> mDMSDeviceList = null;
	private ArrayList<DlnaDeviceEx> mDMRDeviceList = null;

	private IDmcCallback mDmcCallback = null;

	/**
	 * Created on a successful start and set to null on stop, so each start registers a fresh
	 * observer.
	 */
	private DMCObserver mCurdmcObserver = null;

	public DMCService(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * Operation codes for playControl; AVT_UNKNOWN acts as the upper bound, and codes at or above
	 * it are rejected there.
	 */
	private static class AVTransportOpr {
		static int AVT_SETDATASOURCE = 0;
		static int AVT_PLAY = 1;
		static int AVT_STOP = 2;
		static int AVT_PAUSE = 3;
		static int AVT_SEEK = 4;
		static int AVT_GETPOS = 5;
		static int AVT_UNKNOWN = 6;
	}

	private class DMCObserver implements IDMCObserver {

		@Override
		public int deviceUpdateNotify(DlnaDevice change) {
			int oprFlag = -1;
			DlnaDeviceEx changeEx = null;

			if (change.getDeviceMediaType() == DlnaDevice.DEVICE_TYPE_DMS) {
				Log.i(TAG,"Notify an DMS:" + change.nameString);
				if (mDMSDeviceList != null) {
					synchronized (mDMSDeviceList) {
						Iterator<DlnaDeviceEx> iter = mDMSDeviceList.iterator();
						while (iter.hasNext()) {
							changeEx = iter.next();
							System.out.println("device's hit string:"
									+ change.udnString);
							if (changeEx.hitThisDevice(change.udnString)) {
								changeEx.update(change);
								if (change.stateNow == 0) {
									Log.i(TAG,"Notify DMS DEVICE_OFFLINE");
									// Removing during iteration is safe here only because the loop
									// breaks right after and the iterator is not used again.
									mDMSDeviceList.remove(changeEx);
									// The fetch thread is joined while the server list is locked,
									// so other list users wait until the walk stops.
									changeEx.stopFetchInfo();
									oprFlag = 1;
									if (null != mDmcCallback) {
										mDmcCallback
												.notify_dms_device_changed(changeEx.mDLNAMediaDevice);
									}
								} else {
									Log.i(TAG,"Notify DMS DEVICE_ONLINE");
									oprFlag = 2;
									if (null != mDmcCallback) {
										mDmcCallback
												.notify_dms_device_changed(changeEx.mDLNAMediaDevice);
									}
								}
								break;
							}
						}
						if (oprFlag == -1) {// not found, add a new one
							Log.i(TAG,"Notify add new DMS Device");
							changeEx = new DlnaDeviceEx(change);
							mDMSDeviceList.add(changeEx);
						}
					}
				}
				// For a known device the callback has already fired inside the loop, so it reaches
				// the callback twice per notification; a new device reaches it once, here.
				if (null != mDmcCallback) {
					mDmcCallback.notify_dms_device_changed(changeEx.mDLNAMediaDevice);
				}
				// start fetching this device's information or release its resources
				if (oprFlag == -1 || oprFlag == 2) {
					// A new server starts its first walk with watermarks of 3; a returning server
					// has its old contents cleared and fetched again.
					if (changeEx != null) {
						if (oprFlag == 2) {
							changeEx.refreshContents();
						} else {
							changeEx.startFetchInfo(3, 3);
						}
					}
				} else if (oprFlag == 1) {
					// Resources are dropped only after the callbacks, which still read the device
					// reference that this call sets to null.
					changeEx.destroyResources(true);
				}
			} else if (change.getDeviceMediaType() == DlnaDevice.DEVICE_TYPE_DMR) {
				// Renderers have no content to fetch, so this branch only keeps the list and the
				// callback up to date.
				Log.i(TAG,"Notify an DMR:" + change.nameString+", "+change.udnString);
				if (mDMRDeviceList != null) {
					synchronized (mDMRDeviceList) {
						Iterator<DlnaDeviceEx> iter = mDMRDeviceList.iterator();
						while (iter.hasNext()) {
							changeEx = iter.next();
							if (changeEx.hitThisDevice(change.udnString)) {
								changeEx.update(change);
								if (change.stateNow == 0) {
									Log.i(TAG,"Notify DMR DEVICE_OFFLINE");
									mDMRDeviceList.remove(changeEx);
									oprFlag = 1;
									if (null != mDmcCallback) {
										mDmcCallback
												.notify_dmr_device_changed(changeEx.mDLNAMediaDevice);
									}
								} else {
									Log.i(TAG,"Notify DMR DEVICE_ONLINE");
									oprFlag = 0;
									if (null != mDmcCallback) {
										mDmcCallback
												.notify_dmr_device_changed(changeEx.mDLNAMediaDevice);
									}
								}
								break;
							}
						}
						if (oprFlag == -1) {// not found, add a new one
							Log.i(TAG,"Notify add new DMR Device");
							changeEx = new DlnaDeviceEx(change);
							mDMRDeviceList.add(changeEx);
						}
					}
				}
				if (null != mDmcCallback) {
					mDmcCallback.notify_dmr_device_changed(changeEx.mDLNAMediaDevice);
				}
			}
			return 0;
		}

		@Override
		public int AVTStatusChangesNotify(String udnString, String urlString,
				String stateString, String statusString, String durationString) {
			System.out.println("udn:"+udnString+",urlString" + urlString + ",stateString:" + stateString + ",statusString:" + statusString
					+ ",durationString:" + durationString);
			synchronized (mDMRDeviceList) {
				Iterator<DlnaDeviceEx> iter = mDMRDeviceList.iterator();
				while (iter.hasNext()) {
					DlnaDeviceEx item = iter.next();
					if (item.hitThisDevice(udnString)) {
						item.update(urlString, stateString, statusString,
								durationString);
						break;
					}
				}
			}
			return 0;
		}
	}

	/**
	 * Appends to the caller's list without clearing it; any device type other than DMS or DMR adds
	 * nothing.
	 */
	public void getOnLineDevices(List<DlnaDevice> lDevices, int deviceType) {
		if (deviceType == DlnaDevice.DEVICE_TYPE_DMS) {
			synchronized (mDMSDeviceList) {
				Iterator<DlnaDeviceEx> iter = mDMSDeviceList.iterator();
				while (iter.hasNext()) {
					DlnaDeviceEx item = iter.next();
					lDevices.add(item.mDLNAMediaDevice);
				}
			}
		} else if (deviceType == DlnaDevice.DEVICE_TYPE_DMR) {
			synchronized (mDMRDeviceList) {
				Iterator<DlnaDeviceEx> iter = mDMRDeviceList.iterator();
				while (iter.hasNext()) {
					DlnaDeviceEx item = iter.next();
					lDevices.add(item.mDLNAMediaDevice);
				}
			}
		}
	}

	/**
	 * Page size for each browse request in browseDirectory.
	 */
	private static final int BROWSE_COUNTS = 5;

	/**
	 * get dms(digital media server) contents of the given type
	 * (0 video, 1 audio, other image)
	 * 
	 * @param String udnString
	 * @param int nType
	 * @param List  <ContentInfo> arry of ContentInfo
	 * @param int   nStartIndex the array index of start copy
	 * @param int   nRequestCounts copy counts
	 * @return -1 failed 0 successful
	 */
	public int getContents(String udnString, int type,
			List<ContentInfo> arrayDatabase, int nStartIndex, int nRequestCounts) {
		// Copies references, not the items themselves, from the selected list. For a list of 10
		// with start 8 and request 5, nLeft is 2 and items 8 and 9 are copied. A start past the
		// end or a negative count returns -1; a start equal to the size, or an unknown UDN,
		// returns 0 with nothing added.
		synchronized (mDMSDeviceList) {
			Iterator<DlnaDeviceEx> iter = mDMSDeviceList.iterator();
			while (iter.hasNext()) {
				DlnaDeviceEx item = iter.next();
				if (item.hitThisDevice(udnString)) {
					// item is found, next to add data bases into arrayDatabase
					ArrayList<ContentInfo> arryFinds = null;
					if (type == 0) {
						arryFinds = item.mVideoContentInfoList;
					} else if (type == 1) {
						arryFinds = item.mAudioContentInfoList;
					} else {
						arryFinds = item.mImageContentInfoList;
					}
					synchronized (arryFinds) {
						int nLeft = arryFinds.size() - nStartIndex;
						if (nLeft < 0 || nRequestCounts < 0) {
							return -1;
						}
						int nCountsNow = nRequestCounts < nLeft ? nRequestCounts
								: nLeft;
						for (int i = nStartIndex; i < nStartIndex + nCountsNow; ++i) {
							arrayDatabase.add(arryFinds.get(i));
						}
					}
				}
			}
		}
		return 0;
	}

	/**
	 * scan all digital media server and digital rendering device in LAN
	 * 
	 * @param int deviceType type is in class {@link DlnaDevice}
	 * @return void
	 */
	public void searchDevice(int deviceType) {
		// Only asks ControlPoint to search; results arrive later through the observer.
		native_searchNetwork(deviceType);
	}

	/**
	 * refresh server contents data bases (it means video/audio/image now)
	 * 
	 * @param String  udnString
	 * @return 0
	 */
	public int refreshContents(String udnString) {
		// Restarts the fetch of every server entry with this UDN, joining each running walk while
		// the list is locked; it returns 0 even when nothing matches.
		synchronized (mDMSDeviceList) {
			Iterator<DlnaDeviceEx> iter = mDMSDeviceList.iterator();
			while (iter.hasNext()) {
				DlnaDeviceEx item = iter.next();
				if (item.hitThisDevice(udnString)) {
					// item is found, fetch its contents again
					item.refreshContents();
				}
			}
		}
		return 0;
	}

	/**
	 * start digital media control service.<br>
	 * When IDmcCallback is not null, it is kept for device change events and
	 * a network search is started.
	 * 
	 * @param IDmcCallback receives device change events
	 * @return true do dmc service started successfully
	 */
	public boolean start_dmc_service(IDmcCallback callback) {
		// The lists are created before start_stop_DMC registers the observer, so the first
		// notification finds them. Without a callback no search runs and any callback from an
		// earlier start is kept.
		if (null == mContext) {
			return false;
		}

		if (ZenviMexUtil.startDLNA(mContext) != 0) {
			Log.e(TAG, "start dlna fails");
			return false;
		}
		mDMSDeviceList = new ArrayList<DlnaDeviceEx>();
		mDMRDeviceList = new ArrayList<DlnaDeviceEx>();
		Log.i(TAG,"DMCService started");
		this.start_stop_DMC(true);
		// keep callback and search devices
		if (null != callback) {
			mDmcCallback = callback;
			Log.i(TAG,"native_searchNetwork:all,rootdevice,DMR!");
			native_searchNetwork(DlnaDevice.DEVICE_TYPE_EXIST);
			native_searchNetwork(DlnaDevice.DEVICE_TYPE_UNKNOWN);
			native_searchNetwork(DlnaDevice.DEVICE_TYPE_DMR);
		}
		return true;
	}

	/**
	 * stop digital media control service.<br>
	 */
	public void stop_dmc_service() {
		// The observer is removed first so no notification touches the lists while they are torn
		// down; each server's walk is joined before its lists are released, while renderer entries
		// are only cleared.
		this.start_stop_DMC(false);
		// release by order of search list
		synchronized (mDMSDeviceList) {
			Iterator<DlnaDeviceEx> iter = mDMSDeviceList.iterator();
			while (iter.hasNext()) {
				DlnaDeviceEx item = iter.next();
				item.stopFetchInfo();
				item.destroyResources(true);
			}
			mDMSDeviceList.clear();
			mDMSDeviceList = null;
		}
		synchronized (mDMRDeviceList) {
			Iterator<DlnaDeviceEx> iter = mDMRDeviceList.iterator();
			while (iter.hasNext()) {
				DlnaDeviceEx item = iter.next();

			}
			mDMRDeviceList.clear();
			mDMRDeviceList = null;
		}
		ZenviMexUtil.stopDLNA(null);
		this.mDmcCallback = null;
	}

	/**
	 * Volume and mute calls use the RenderingControl URL; -1 means no renderer with this UDN,
	 * otherwise the control point result is returned.
	 */
	public int getVolume(String udnString, int instanceID, String channel) {
		synchronized (mDMRDeviceList) {
			Iterator<DlnaDeviceEx> iter = mDMRDeviceList.iterator();
			while (iter.hasNext()) {
				DlnaDeviceEx item = iter.next();
				if (item.hitThisDevice(udnString)) {
					return native_getVolume(item.mDmrRCSActionUrl, instanceID,
							channel);
				}
			}
		}
		return -1;
	}

	public int setVolume(String udnString, int instanceID, String channel,
			int volume) {
		synchronized (mDMRDeviceList) {
			Iterator<DlnaDeviceEx> iter = mDMRDeviceList.iterator();
			while (iter.hasNext()) {
				DlnaDeviceEx item = iter.next();
				if (item.hitThisDevice(udnString)) {
					return native_setVolume(item.mDmrRCSActionUrl, instanceID,
							channel, volume);
				}
			}
		}
		return -1;
	}

	/**
	 * Only a native result of 1 counts as muted, so an unknown UDN or a failed request also reads
	 * as false.
	 */
	public boolean getMute(String udnString, int instanceID, String channel) {
		synchronized (mDMRDeviceList) {
			Iterator<DlnaDeviceEx> iter = mDMRDeviceList.iterator();
			while (iter.hasNext()) {
				DlnaDeviceEx item = iter.next();
				if (item.hitThisDevice(udnString)) {
					int mute = native_getMute(item.mDmrRCSActionUrl,
							instanceID, channel);
					return 1 == mute ? true : false;
				}
			}
		}
		return false;
	}

	public int setMute(String udnString, int instanceID, String channel,
			boolean mute) {
		synchronized (mDMRDeviceList) {
			// The flag goes to the control point as 1 for mute and 0 for unmute.
			int iMute = true == mute ? 1 : 0;
			Iterator<DlnaDeviceEx> iter = mDMRDeviceList.iterator();
			while (iter.hasNext()) {
				DlnaDeviceEx item = iter.next();
				if (item.hitThisDevice(udnString)) {
					return native_setMute(item.mDmrRCSActionUrl, instanceID,
							channel, iMute);
				}
			}
		}
		return -1;
	}

	/**
	 * get each items of dmr current transport actions
	 * 
	 * @param String udnString
	 * @param int instanceID
	 * @return string
	 */
	public String getCurrentTransportActions(String udnString, int instanceID) {
		// Returns null when no renderer has this UDN.
		synchronized (mDMRDeviceList) {
			Iterator<DlnaDeviceEx> iter = mDMRDeviceList.iterator();
			while (iter.hasNext()) {
				DlnaDeviceEx item = iter.next();
				if (item.hitThisDevice(udnString)) {
					return native_getCurrentTransportActions(
							item.mDmrAVTActionUrl, instanceID);
				}
			}
		}
		return null;
	}

	/**
	 * dmr set or change transport uri
	 * 
	 * @param String  udnString
	 * @param int     instanceID
	 * @param String  urlString
	 * @param String  metaData
	 * @return 0 ok or transport error code
	 */
	public int setAVTransportURI(String udnString, int instanceID,
			String urlString, String metaData) {
		// Transport calls use the AVTransport URL of the matching renderer and return -1 when no
		// renderer has this UDN.
		synchronized (mDMRDeviceList) {
			Iterator<DlnaDeviceEx> iter = mDMRDeviceList.iterator();
			while (iter.hasNext()) {
				DlnaDeviceEx item = iter.next();
				if (item.hitThisDevice(udnString)) {
					return native_setAVTransportURI(item.mDmrAVTActionUrl,
							instanceID, urlString, metaData);
				}
			}
		}
		return -1;
	}

	/**
	 * seek of current rendered item
	 * 
	 * @param String udnString
	 * @param int instanceID
	 * @param String unitString
	 * @param String targetString
	 * @return 0 ok or transport error code
	 */
	public int seek(String udnString, int instanceID, String unitString,
			String targetString) {
		synchronized (mDMRDeviceList) {
			Iterator<DlnaDeviceEx> iter = mDMRDeviceList.iterator();
			while (iter.hasNext()) {
				DlnaDeviceEx item = iter.next();
				if (item.hitThisDevice(udnString)) {
					return native_seek(item.mDmrAVTActionUrl, instanceID,
							unitString, targetString);
				}
			}
		}
		return -1;
	}

	/**
	 * play current transport resource.<br>
	 * 
	 * @param transportSpeed transport speed
	 */
	public int play(String udnString, int instanceID, String transportSpeed) {
		synchronized (mDMRDeviceList) {
			Iterator<DlnaDeviceEx> iter = mDMRDeviceList.iterator();
			while (iter.hasNext()) {
				DlnaDeviceEx item = iter.next();
				if (item.hitThisDevice(udnString)) {
					return native_play(item.mDmrAVTActionUrl, instanceID,
							transportSpeed);
				}
			}
		}
		return -1;
	}

	/**
	 * stop current transport resource
	 * 
	 * @return result 0 ok or transport error code
	 */
	public int stop(String udnString, int instanceID) {
		synchronized (mDMRDeviceList) {
			Iterator<DlnaDeviceEx> iter = mDMRDeviceList.iterator();
			while (iter.hasNext()) {
				DlnaDeviceEx item = iter.next();
				if (item.hitThisDevice(udnString)) {
					return native_stop(item.mDmrAVTActionUrl, instanceID);
				}
			}
		}
		return -1;
	}

	/**
	 * pause current transport resource
	 * 
	 * @param String udnString
	 * @param int instanceID
	 * @return result 0 ok or transport error code
	 */
	public int pause(String udnString, int instanceID) {
		synchronized (mDMRDeviceList) {
			Iterator<DlnaDeviceEx> iter = mDMRDeviceList.iterator();
			while (iter.hasNext()) {
				DlnaDeviceEx item = iter.next();
				if (item.hitThisDevice(udnString)) {
					return native_pause(item.mDmrAVTActionUrl, instanceID);
				}
			}
		}
		return -1;
	}

	/**
	 * play,pause,stop,seek,getpos unified operate of current transport resource
	 * 
	 * @param opr
	 *                one of {@link AVTransportOpr}
	 */
	public int playControl(String udnString, int opr, String transportSpeed) {
		int result = 0;
		// Codes at or above AVT_UNKNOWN are rejected before any lookup; the rest go to the first
		// matching renderer, and -1 means no match. No instance ID is passed on this path.
		if (opr < AVTransportOpr.AVT_UNKNOWN) {
			synchronized (mDMRDeviceList) {
				Iterator<DlnaDeviceEx> iter = mDMRDeviceList.iterator();
				while (iter.hasNext()) {
					DlnaDeviceEx item = iter.next();
					if (item.hitThisDevice(udnString)) {
						return native_playControl(item.mDmrAVTActionUrl, opr,
								transportSpeed);
					}
				}
				result = -1;
			}
		} else {
			result = -1;
			Log.e(TAG,"Unknow playControl Command");
		}
		return result;
	}

	/**
	 * get current transport info
	 * 
	 * @return TransportInfo, or null if the device is not found
	 */
	public TransportInfo getTransportInfo(String udnString, int instanceID) {
		// Returns null when no renderer has this UDN, as does getPositionInfo.
		synchronized (mDMRDeviceList) {
			Iterator<DlnaDeviceEx> iter = mDMRDeviceList.iterator();
			while (iter.hasNext()) {
				DlnaDeviceEx item = iter.next();
				if (item.hitThisDevice(udnString)) {
					return native_getTransportInfo(item.mDmrAVTActionUrl,
							instanceID);
				}
			}
		}
		return null;
	}

	public PositionInfo getPositionInfo(String udnString, int instanceID) {
		synchronized (mDMRDeviceList) {
			Iterator<DlnaDeviceEx> iter = mDMRDeviceList.iterator();
			while (iter.hasNext()) {
				DlnaDeviceEx item = iter.next();
				if (item.hitThisDevice(udnString)) {
					return native_getPositionInfo(item.mDmrAVTActionUrl,
							instanceID);
				}
			}
		}
		return null;
	}

	private void NotfiyCallbacks(DlnaDeviceEx device, int nVideoCounts,
			int nAudioCounts, int nImageCounts) {
	}

	/**
	 * Returns the live list, which is also the lock: callers that iterate it should synchronize on
	 * it, and it is null before start and after stop.
	 */
	public ArrayList<DlnaDeviceEx> getDmsDeviceList(){
		return mDMSDeviceList;
	}

	public ArrayList<DlnaDeviceEx> getDmrDeviceList(){
		return mDMRDeviceList;
	}
	/******************************************************************************
	 * ********** native control point calls (stand-in: ControlPoint) **********
	 ******************************************************************************/
	private int native_start_stop_DMC(boolean onoff) { return ControlPoint.startStop(onoff); }

	/**
	 * Registers the observer's deviceUpdateNotify as ControlPoint's device listener when adding,
	 * and clears the listener with null when removing.
	 */
	private void native_add_remove_DMCObserver(IDMCObserver observer,
			boolean bAddFlag) { ControlPoint.setDeviceListener(bAddFlag ? observer::deviceUpdateNotify : null); }

	private void native_searchNetwork(int type) { ControlPoint.search(type); }

	private String native_getDeviceActionUrl(String udnString,
			String typeString) { return ControlPoint.getActionUrl(udnString, typeString); }

	private int native_stop(String actionUrl, int instanceID) { return ControlPoint.stop(actionUrl, instanceID); }

	private int native_pause(String actionUrl, int instanceID) { return ControlPoint.pause(actionUrl, instanceID); }

	private int native_play(String actionUrl, int instanceID,
			String transportSpeed) { return ControlPoint.play(actionUrl, instanceID, transportSpeed); }

	private int native_playControl(String actionUrl, int opr,
			String transportSpeed) { return ControlPoint.playControl(actionUrl, opr, transportSpeed); }

	private int native_setAVTransportURI(String actionUrl,
			int instanceID, String urlString, String metaData) { return ControlPoint.setAVTransportURI(actionUrl, instanceID, urlString, metaData); }

	private int native_getVolume(String actionUrl, int instanceID,
			String channel) { return ControlPoint.getVolume(actionUrl, instanceID, channel); }

	private int native_setVolume(String actionUrl, int instanceID,
			String channelString, int vol) { return ControlPoint.setVolume(actionUrl, instanceID, channelString, vol); }

	private int native_getMute(String actionUrl, int instanceID,
			String channelString) { return ControlPoint.getMute(actionUrl, instanceID, channelString); }

	private int native_setMute(String actionUrl, int instanceID,
			String channelString, int mute) { return ControlPoint.setMute(actionUrl, instanceID, channelString, mute); }

	private int native_seek(String actionUrl, int instanceID,
			String unitString, String targetString) { return ControlPoint.seek(actionUrl, instanceID, unitString, targetString); }

	private String native_getCurrentTransportActions(String actionUrl,
			int InstanceID) { return ControlPoint.getCurrentTransportActions(actionUrl, InstanceID); }

	private ContentInfo[] native_browseChildren(String actionUrl,
			String parentID, int startIndex, int requestedCount) { return ControlPoint.browseChildren(actionUrl, parentID, startIndex, requestedCount); }

	private int native_browseMetaData(String actionUrl,
			String parentID, ContentInfo temp) { return ControlPoint.browseMetaData(actionUrl, parentID, temp); }

	private TransportInfo native_getTransportInfo(String actionUrl,
			int instanceID) { return ControlPoint.getTransportInfo(actionUrl, instanceID); }

	private PositionInfo native_getPositionInfo(String actionUrl,
			int InstanceID) { return ControlPoint.getPositionInfo(actionUrl, InstanceID); }

	/**
	 * Observer changes happen only when the control point start or stop returns 0; a stop drops
	 * the observer so the next start creates a new one.
	 */
	private void start_stop_DMC(boolean bStart) {
		if (native_start_stop_DMC(bStart) == 0) {
			if (null == mCurdmcObserver) {
				mCurdmcObserver = new DMCObserver();
			}
			native_add_remove_DMCObserver(mCurdmcObserver, bStart);
			if (false == bStart) {
				mCurdmcObserver = null;
			}
		}
	}
}
