/*
 * Builds and sends analytics events for channel playback, device and account activity, startup
 * attributes and coin holdings, and posts a small device summary to the server. Every report
 * method except uploadDeviceInfo wraps its work in a Runnable handed to the application's report
 * executor, so the caller returns at once. Each runnable gathers values from the channel, the
 * local database, preferences, the login manager and the remote TeaConfig, puts "None" in place of
 * empty values, and sends one TeaReporter event. Most steps sit in try blocks that log and carry
 * on, so one failed lookup rarely stops the event. The two activity reports read and rewrite JSON
 * caches in preferences, so each call also moves that stored history forward.
 */
package com.ralredor.tvlive.utils.event_report;

import android.text.TextUtils;
import android.util.Log;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.AreaEntity;
import com.ralredor.tvlive.entity.ContentEntity;
import com.ralredor.tvlive.entity.DeviceActiveUploadConfig;
import com.ralredor.tvlive.entity.ProgramEntity;
import com.ralredor.tvlive.entity.TeaConfig;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.entity.db.ChannelType;
import com.ralredor.tvlive.entity.resp.UploadDeviceInfoResponse;
import com.ralredor.tvlive.entity.user.UserActiveUploadConfig;
import com.ralredor.tvlive.manager.WatchManager;
import com.ralredor.tvlive.utils.LogUtil;
import com.ralredor.tvlive.utils.DateUtil;
import com.ralredor.tvlive.utils.DeviceInfoUtil;
import com.ralredor.tvlive.utils.GsonUtil;
import com.ralredor.tvlive.utils.NetworkUtils;
import com.ralredor.tvlive.preference.PreferenceStore;
import com.ralredor.tvlive.config.ApiUrls;
import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.location.LocationRepository;
import com.ralredor.tvlive.theme.LoginUserManager;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import tv.epg.request.EpgCallback;
import tv.epg.request.EpgRequester;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class EventReporter2
{

	/**
	 * Sends one of two homepage events for a channel: type 0 sends the effective-play event, and
	 * any other value sends the play-time event, which adds a duration. A null channel or one with
	 * an empty id is dropped before any work is queued.
	 */
	public static void reportHomepagePlay(final ChannelEntity channel, final int type) {
		if (channel == null || TextUtils.isEmpty(channel.getId())) {
			return;
		}
		GlobalApplication.getInstance().getThreadManager().executeReport(new Runnable() {
			@Override
			public void run() {
				try {
					// The program title comes only from the channel's current EPG item; without
					// one, program_list is reported as "None".
					String programName = null;
					if (channel.getCurrentEpgItem() != null && !TextUtils.isEmpty(channel.getCurrentEpgItem().getTitle())) {
						programName = channel.getCurrentEpgItem().getTitle();
					}
					String parentItemId = channel.getParentItemId();
					String channelId = channel.getId();
					// The parent item id selects a ChannelType row, which supplies the category's
					// display name and an optional report code.
					ChannelType channelType = DbManager.getInstance().getChannelTypeById(parentItemId);
					String chineseName = null;
					String reportCode = null;
					if (channelType != null) {
						chineseName = channelType.getChineseName();
						reportCode = channelType.getReportCode();
					}
					// A non-empty report code replaces the raw parent id in channel_classID. For
					// example, parent id "12" with report code "news" is reported as "news", and
					// with no row or no code it stays "12".
					parentItemId = TextUtils.isEmpty(reportCode) ? parentItemId : reportCode;
					String channelName = channel.getName();
					String eventName = null;
					// Only an exact 0 selects the effective-play event; 1, -1 or any other value
					// all take the play-time branch.
					if (type == 0) {
						eventName = "Effective_play_of_homepage";
						TeaReporter builder = new TeaReporter(eventName);
						builder.addParam("channel_classification", TextUtils.isEmpty(chineseName) ? "None" : chineseName);
						builder.addParam("channel_classID", TextUtils.isEmpty(parentItemId) ? "None" : parentItemId);
						builder.addParam("channelID", TextUtils.isEmpty(channelId) ? "None" : channelId);
						builder.addParam("channel_name", TextUtils.isEmpty(channelName) ? "None" : channelName);
						builder.addParam("program_list", TextUtils.isEmpty(programName) ? "None" : programName);
						builder.send();
					}
					else {
						eventName = "Playing_time_of_homepage";
						String playTime = null;
						// stored as "<play time>#<channel id>"
						String value = PreferenceStore.getInstance().getStringOr("BANNER_VIDEO_PLAY_TIME", "");
						// The stored duration is used only when the value splits into exactly two
						// parts and its id part equals this channel's id. For example, "35#abc"
						// gives a duration of "35" for channel "abc" and "None" for any other
						// channel. A value with no '#' or with more than one is ignored.
						if (!TextUtils.isEmpty(value)) {
							String[] split = value.split("#");
							if (split != null && split.length == 2) {
								String id = split[1];
								String time = split[0];
								if (TextUtils.equals(channelId, id)) {
									playTime = time;
								}
							}
						}
						TeaReporter builder2 = new TeaReporter(eventName);
						builder2.addParam("channel_classification", TextUtils.isEmpty(chineseName) ? "None" : chineseName);
						builder2.addParam("channel_classID", TextUtils.isEmpty(parentItemId) ? "None" : parentItemId);
						builder2.addParam("channelID", TextUtils.isEmpty(channelId) ? "None" : channelId);
						builder2.addParam("channel_name", TextUtils.isEmpty(channelName) ? "None" : channelName);
						builder2.addParam("program_list", TextUtils.isEmpty(programName) ? "None" : programName);
						builder2.addParam("Play_duration", TextUtils.isEmpty(playTime) ? "None" : playTime);
						builder2.send();
					}
				}
				catch (Throwable e) {
					LogUtil.i(e);
				}
			}
		});
	}

	
	
	/**
	 * Sends the effective-play event for a channel along with the play source and the caller's
	 * program name. Unlike the homepage report, a channel with an empty id is still reported; only
	 * a null channel is dropped.
	 */
	public static void reportChannelPlayEffective(final ChannelEntity channel, final String playSource, final String programName) {
		if (channel == null) {
			return;
		}
		GlobalApplication.getInstance().getThreadManager().executeReport(new Runnable() {
			@Override
			public void run() {
				try {
					String parentItemId = channel.getParentItemId();
					ChannelType channelType = DbManager.getInstance().getChannelTypeById(parentItemId);
					String chineseName = null;
					String reportCode = null;
					if (channelType != null) {
						chineseName = channelType.getChineseName();
						reportCode = channelType.getReportCode();
					}
					parentItemId = TextUtils.isEmpty(reportCode) ? parentItemId : reportCode;
					String programList = null;
					if (channel.getCurrentEpgItem() != null && !TextUtils.isEmpty(channel.getCurrentEpgItem().getTitle())) {
						programList = channel.getCurrentEpgItem().getTitle();
					}
					String channelId = channel.getId();
					// A user channel with no id gets the placeholder id "UserChannel#None". That
					// id is used both for the program request below and in the event.
					if (TextUtils.isEmpty(channelId) && channel.isUserChannel()) {
						channelId = "UserChannel#None";
					}
					String channelName = channel.getName();
					// Yields the string "true" only when getIsVip() is exactly 1, and "false" for
					// any other value.
					String isVipChannel = (channel.getIsVip() == 1) + "";
					// When the channel has no current program title, today's program list is
					// requested and this worker thread blocks on the latch until one of the two
					// callbacks runs. The await has no timeout, so the event is sent only after
					// the requester calls back.
					if (TextUtils.isEmpty(programList)) {
						// load today's programs synchronously to find the current one
						final CountDownLatch latch = new CountDownLatch(1);
						EpgRequester.getInstance().requestPrograms(channelId, DateUtil.formatDateDaysAgo(0), new EpgCallback() {

							@Override
							public void onFailure() {
								latch.countDown();
							}

							@Override
							public void onSuccess(final String response) {
								// An empty response or a parse failure leaves the channel's
								// playbills unchanged. A list is stored on the channel only when
								// it has at least one entry.
								if (!TextUtils.isEmpty(response)) {
									try {
										ProgramEntity body = GsonUtil.getInstance().fromJson(response, ProgramEntity.class);
										List<ContentEntity> epgEntities = body.getContent();
										int epgCount = (epgEntities == null) ? 0 : epgEntities.size();
										if (epgCount > 0) {
											channel.setPlaybills(epgEntities);
										}
									}
									catch (Throwable e) {
										LogUtil.i(e);
									}
								}
								// The latch is counted down after the parse attempt on every
								// success path, including an empty response, so the waiting thread
								// always resumes once onSuccess runs.
								latch.countDown();
							};
						});
						try {
							latch.await();
						}
						catch (InterruptedException e) {
							e.printStackTrace();
						}
						finally {
							// The current item is read again in finally, so program_list is
							// rechecked whether the load succeeded, failed or the wait was
							// interrupted.
							if (channel.getCurrentEpgItem() != null && !TextUtils.isEmpty(channel.getCurrentEpgItem().getTitle())) {
								programList = channel.getCurrentEpgItem().getTitle();
							}
						}
					}
					// The pattern is "流量" only when a mobile network is connected; every other
					// state, including no connection at all, is reported as "WiFi".
					boolean networkType = NetworkUtils.isMobileNetworkConnected(GlobalApplication.appContext);
					String eventName = "channelpaly_effective";
					TeaReporter builder = new TeaReporter(eventName);
					builder.addParam("channelplay_source", TextUtils.isEmpty(playSource) ? "None" : playSource);
					builder.addParam("channel_classification", TextUtils.isEmpty(chineseName) ? "None" : chineseName);
					builder.addParam("channel_classID", TextUtils.isEmpty(parentItemId) ? "None" : parentItemId);
					builder.addParam("channelID", TextUtils.isEmpty(channelId) ? "None" : channelId);
					builder.addParam("channel_name", TextUtils.isEmpty(channelName) ? "None" : channelName);
					builder.addParam("program_list", TextUtils.isEmpty(programList) ? "None" : programList);
					builder.addParam("channel_vip", isVipChannel);
					builder.addParam("program_name", TextUtils.isEmpty(programName) ? "None" : programName);
					builder.addParam("pattern", networkType ? "流量" : "WiFi");
					builder.send();
				}
				catch (Exception e) {
					LogUtil.i(e);
				}
			}
		});
	}


	/**
	 * Sends the traversal event for a channel. The channel data and program lookup are the same as
	 * in reportChannelPlayEffective, and two playback flags are added. A null channel is dropped.
	 */
	public static void reportChannelErgodic(final ChannelEntity channel, final String playSource, final String programName, final boolean copyrightLimited, final boolean sourceInvalid) {
		if (channel == null) {
			return;
		}
		GlobalApplication.getInstance().getThreadManager().executeReport(new Runnable() {
			@Override
			public void run() {
				try {
					String parentItemId = channel.getParentItemId();
					ChannelType channelType = DbManager.getInstance().getChannelTypeById(parentItemId);
					String chineseName = null;
					String reportCode = null;
					if (channelType != null) {
						chineseName = channelType.getChineseName();
						reportCode = channelType.getReportCode();
					}
					parentItemId = TextUtils.isEmpty(reportCode) ? parentItemId : reportCode;
					String programList = null;
					if (channel.getCurrentEpgItem() != null && !TextUtils.isEmpty(channel.getCurrentEpgItem().getTitle())) {
						programList = channel.getCurrentEpgItem().getTitle();
					}
					String channelId = channel.getId();
					if (TextUtils.isEmpty(channelId) && channel.isUserChannel()) {
						channelId = "UserChannel#None";
					}
					String channelName = channel.getName();
					String isVipChannel = (channel.getIsVip() == 1) + "";
					// This is the same blocking lookup of today's programs as in the
					// effective-play report: the thread waits on the latch until a callback runs,
					// then rereads the current item.
					if (TextUtils.isEmpty(programList)) {
						// load today's programs synchronously to find the current one
						final CountDownLatch latch = new CountDownLatch(1);
						EpgRequester.getInstance().requestPrograms(channelId, DateUtil.formatDateDaysAgo(0), new EpgCallback() {

							@Override
							public void onFailure() {
								latch.countDown();
							}

							@Override
							public void onSuccess(final String response) {
								if (!TextUtils.isEmpty(response)) {
									try {
										ProgramEntity body = GsonUtil.getInstance().fromJson(response, ProgramEntity.class);
										List<ContentEntity> epgEntities = body.getContent();
										int epgCount = (epgEntities == null) ? 0 : epgEntities.size();
										if (epgCount > 0) {
											channel.setPlaybills(epgEntities);
										}
									}
									catch (Throwable e) {
										LogUtil.i(e);
									}
								}
								latch.countDown();
							};
						});
						try {
							latch.await();
						}
						catch (InterruptedException e) {
							e.printStackTrace();
						}
						finally {
							if (channel.getCurrentEpgItem() != null && !TextUtils.isEmpty(channel.getCurrentEpgItem().getTitle())) {
								programList = channel.getCurrentEpgItem().getTitle();
							}
						}
					}
					boolean networkType = NetworkUtils.isMobileNetworkConnected(GlobalApplication.appContext);
					String eventName = "channelpaly_ergodic";
					TeaReporter builder = new TeaReporter(eventName);
					builder.addParam("channelplay_source", TextUtils.isEmpty(playSource) ? "None" : playSource);
					builder.addParam("channel_classification", TextUtils.isEmpty(chineseName) ? "None" : chineseName);
					builder.addParam("channel_classID", TextUtils.isEmpty(parentItemId) ? "None" : parentItemId);
					builder.addParam("channelID", TextUtils.isEmpty(channelId) ? "None" : channelId);
					builder.addParam("channel_name", TextUtils.isEmpty(channelName) ? "None" : channelName);
					builder.addParam("program_list", TextUtils.isEmpty(programList) ? "None" : programList);
					builder.addParam("source_Invalid", String.valueOf(sourceInvalid));
					builder.addParam("copyright_limit", copyrightLimited ? "1" : "0");
					builder.addParam("program_name", TextUtils.isEmpty(programName) ? "None" : programName);
					builder.addParam("channel_vip", isVipChannel);
					builder.addParam("pattern", networkType ? "流量" : "WiFi");
					builder.send();
				}
				catch (Exception e) {
					LogUtil.i(e);
				}
			}
		});
	}

	
	
	/** 设备活跃度上报 */
	public static void reportDeviceActive() {
		// Device activity is kept as a JSON-serialized DeviceActiveUploadConfig in preferences.
		// Each call records the current time, sends the four derived metrics, and saves the
		// updated config.
		GlobalApplication.getInstance().getThreadManager().executeReport(new Runnable() {
			@Override
			public void run() {
				String yesterdayActiveDevice = "None";
				String lastmonActiveDevice = "None";
				String loggedDaysDevice = "None";
				String continuousDaysDevice = "None";
				DeviceActiveUploadConfig config = null;
				// A missing cache or one that fails to parse leaves config null, and a fresh
				// config is then created. As a result, a corrupt cache quietly restarts the device
				// history.
				String string = PreferenceStore.getInstance().getString("key_upload_device_active_event_cache1");
				if (!TextUtils.isEmpty(string)) {
					try {
						config = GsonUtil.getInstance().fromJson(string, DeviceActiveUploadConfig.class);
					}
					catch (Exception e) {
						LogUtil.i(e);
					}
				}
				if (config == null) {
					config = new DeviceActiveUploadConfig();
				}
				try {
					// The current time is added before the metrics are read, so this launch counts
					// toward the active days. If any step here throws, the metrics that were not
					// yet read stay "None".
					config.addActiveTime(System.currentTimeMillis());
					yesterdayActiveDevice = config.isYesterdayActive() + "";
					lastmonActiveDevice = config.getActiveFrequency() + "";
					loggedDaysDevice = config.getActiveDay() + "";
					continuousDaysDevice = config.getContinuousActiveDay() + "";
				}
				catch (Exception e) {
					LogUtil.i(e);
				}
				try {
					TeaReporter builder = new TeaReporter("startattribute_deviceactive");
					builder.addParam("yesterday_active_device", yesterdayActiveDevice);
					builder.addParam("lastmon_active_device", lastmonActiveDevice);
					builder.addParam("logged_days_device", loggedDaysDevice);
					builder.addParam("continuous_days_device", continuousDaysDevice);
					builder.send();
				}
				catch (Exception e) {
					LogUtil.i(e);
				}
				finally {
					// The save sits in finally so that the time recorded above persists even when
					// building or sending the event fails.
					try {
						String json = GsonUtil.getInstance().toJson(config);
						PreferenceStore.getInstance().putString("key_upload_device_active_event_cache1", json);
					}
					catch (Exception e) {
						LogUtil.i(e);
					}
				}
			}
		});
	}
	
	public static void reportAccountActive() {
		// Account activity differs from the device report in two ways. The login-day,
		// continuous-day and multiple-ports texts come straight from LoginUserManager, and only
		// the yesterday and last-month values come from the cached UserActiveUploadConfig.
		GlobalApplication.getInstance().getThreadManager().executeReport(new Runnable() {
			@Override
			public void run() {
				String yesterdayActiveAccount = "None";
				String lastmonActiveAccount = "None";
				String loggedDaysAccount = LoginUserManager.getInstance().getLoginDaysText();
				String continuousDaysAccount = LoginUserManager.getInstance().getContinuousLoginDaysText();
				String multiplePorts = LoginUserManager.getInstance().getMultiplePortsText();
				// No config is created when the cache is empty. In that case the two cached
				// metrics stay "None", and the finally block saves Gson's serialization of null,
				// so this method never starts an account history on its own.
				UserActiveUploadConfig config = null;
				try {
					String string = PreferenceStore.getInstance().getString("key_upload_user_active_event_cache1");
					if (!TextUtils.isEmpty(string)) {
						config = GsonUtil.getInstance().fromJson(string, UserActiveUploadConfig.class);
					}
				}
				catch (Exception e) {
					LogUtil.i(e);
				}
				try {
					// The recorded time is the login manager's last update time; the local clock
					// is used only when that value is zero or negative.
					long currentTime = LoginUserManager.getInstance().getLastUpdateTime();
                    if (currentTime <= 0L) {
                        currentTime = System.currentTimeMillis();
                    }
					if (config != null) {
						config.addActiveTime(currentTime);
						yesterdayActiveAccount = config.isYesterdayActive() + "";
						lastmonActiveAccount = config.getActiveFrequency() + "";
					}
				}
				catch (Exception e) {
					LogUtil.i(e);
				}
				try {
					TeaReporter builder = new TeaReporter("startattribute_accountactive");
					builder.addParam("yesterday_active_account", yesterdayActiveAccount);
					builder.addParam("lastmon_active_account", lastmonActiveAccount);
					builder.addParam("logged_days_account", loggedDaysAccount);
					builder.addParam("continuous_days_account", continuousDaysAccount);
					builder.addParam("MultiplePorts", multiplePorts);
					builder.send();
				}
				catch (Exception e) {
					LogUtil.i(e);
				}
				finally {
					try {
						String json = GsonUtil.getInstance().toJson(config);
						PreferenceStore.getInstance().putString("key_upload_user_active_event_cache1", json);
					}
					catch (Exception e) {
						LogUtil.i(e);
					}
				}
			}
		});
	}


	public static void reportStartBase() {
		// Collects the startup attributes: login state, launch source, the number of installed
		// competitor apps, the time-of-day bucket, city and city tier, and, for logged-in users,
		// sign-in counts fetched from the server. All of these go into one event.
		GlobalApplication.getInstance().getThreadManager().executeReport(new Runnable() {
			@Override
			public void run() {
				boolean logonStatus = LoginUserManager.getInstance().isLoggedIn();
				boolean flag = GlobalApplication.isXUser;
				// The launcher type defaults to "0". "1" maps to the push source and "2" to the
				// app-store source, and any other value is reported as a normal boot.
				String launcherType = PreferenceStore.getInstance().getStringOr("KEY_APP_LAUNCHER_TYPE", "0");
				String startSource = "正常开机进入";
				if (TextUtils.equals("1", launcherType)) {
					startSource = "Push进入";
				}
				else if (TextUtils.equals("2", launcherType)) {
					startSource = "应用宝进入";
				}
				// Competitor package names come from the remote TeaConfig. With no config or no
				// list, competitor_number is "0", and each installed package adds one.
				TeaConfig config = AppLogReporter.getTeaConfig();
				int size = 0;
				try {
					List<String> competitors;
					if (config != null && (competitors = config.getCompetitor()) != null && !competitors.isEmpty()) {
						for (String packageName : competitors) {
							if (DeviceInfoUtil.isPackageInstalled(GlobalApplication.appContext, packageName)) {
								++size;
							}
						}
					}
				}
				catch (Exception e) {
					LogUtil.i(e);
				}
				// The server time offset is added to the local clock before the hour is taken.
				// Buckets are 0–5, 6–9, 10–11, 12–13 and 14–17; hours 18–23 keep the default "晚上".
				// For example, 09:30 server time falls into "早高峰".
				long correctCurrentTime = GlobalApplication.getInstance().getTaskManager().getServerTimeOffset();
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis() + correctCurrentTime);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				String startTime = "晚上";
				if (hour >= 0 && hour < 6) {
					startTime = "深夜";
				}
				else if (hour >= 6 && hour < 10) {
					startTime = "早高峰";
				}
				else if (hour >= 10 && hour < 12) {
					startTime = "上午";
				}
				else if (hour >= 12 && hour < 14) {
					startTime = "中午";
				}
				else if (hour >= 14 && hour < 18) {
					startTime = "下午";
				}
				AreaEntity appLocation = LocationRepository.getInstance().getAppLocation();
				String cityCode = "";
				String cityName = "";
				if (appLocation != null) {
					cityCode = appLocation.getCode();
					cityName = appLocation.getName();
				}
				// If the location is missing, or either its code or its name is empty, both are
				// replaced by the fixed pair, so city and code always stay consistent with each
				// other.
				if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(cityName)) {
					cityCode = "110000";
					cityName = "北京";
				}
				// city tier is matched by the first four digits of the area code
				String cityOwnership = "未知";
				try {
					if (config != null) {
						// The tiers are tried in order: first, new-first, second, third, fourth,
						// fifth. The first match wins and stops the search. Both strings must be
						// longer than four characters; for example, code "310100" matches list
						// entry "310000" because both begin "3101". With no match or no config,
						// the tier stays "未知".
						boolean matchFind = false;
						List<String> tempList1 = config.getFirstTierCities();
						if (tempList1 != null && !tempList1.isEmpty()) {
							for (String city : tempList1) {
								if (city.length() > 4 && cityCode.length() > 4 && TextUtils.equals(city.substring(0, 4), cityCode.substring(0, 4))) {
									matchFind = true;
									cityOwnership = "一线";
									break;
								}
							}
						}
						if (!matchFind) {
							List<String> tempList2 = config.getNewFrontierCities();
							if (tempList2 != null && !tempList2.isEmpty()) {
								for (String city : tempList2) {
									if (city.length() > 4 && cityCode.length() > 4 && TextUtils.equals(city.substring(0, 4), cityCode.substring(0, 4))) {
										matchFind = true;
										cityOwnership = "新一线";
										break;
									}
								}
							}
						}
						if (!matchFind) {
							List<String> tempList3 = config.getSecondTierCities();
							if (tempList3 != null && !tempList3.isEmpty()) {
								for (String city : tempList3) {
									if (city.length() > 4 && cityCode.length() > 4 && TextUtils.equals(city.substring(0, 4), cityCode.substring(0, 4))) {
										matchFind = true;
										cityOwnership = "二线";
										break;
									}
								}
							}
						}
						if (!matchFind) {
							List<String> tempList4 = config.getThreeTierCities();
							if (tempList4 != null && !tempList4.isEmpty()) {
								for (String city : tempList4) {
									if (city.length() > 4 && cityCode.length() > 4 && TextUtils.equals(city.substring(0, 4), cityCode.substring(0, 4))) {
										matchFind = true;
										cityOwnership = "三线";
										break;
									}
								}
							}
						}
						if (!matchFind) {
							List<String> tempList5 = config.getFourTierCities();
							if (tempList5 != null && !tempList5.isEmpty()) {
								for (String city : tempList5) {
									if (city.length() > 4 && cityCode.length() > 4 && TextUtils.equals(city.substring(0, 4), cityCode.substring(0, 4))) {
										matchFind = true;
										cityOwnership = "四线";
										break;
									}
								}
							}
						}
						if (!matchFind) {
							List<String> tempList6 = config.getFiveTierCities();
							if (tempList6 != null && !tempList6.isEmpty()) {
								for (String city : tempList6) {
									if (city.length() > 4 && cityCode.length() > 4 && TextUtils.equals(city.substring(0, 4), cityCode.substring(0, 4))) {
										matchFind = true;
										cityOwnership = "五线";
										break;
									}
								}
							}
						}
					}
				}
				catch (Exception e) {
					LogUtil.i(e);
				}
				String continuousSign = "None";
				String cumulativeAttendance = "None";
				boolean loggedIn = LoginUserManager.getInstance().isLoggedIn();
				// Login state is read again here rather than reusing logonStatus. The sign-in
				// request runs synchronously on this worker thread.
				if (loggedIn) {
					try {
						Request.Builder builder = new Request.Builder().url(ApiUrls.buildUrl("/api/v8/sign/get"));
						Response response = HttpClientHelper.executeSync(builder.build());
						String body = response.body().string();
						JSONObject signInfo = new JSONObject(body);
						// optInt returns 0 for a missing key, so a reply without these fields
						// reports "0". A failed request or a body that is not JSON throws, and
						// both fields then stay "None".
						int totalCount = signInfo.optInt("totalCount");
						int conDay = signInfo.optInt("conDay");
						cumulativeAttendance = totalCount + "";
						continuousSign = conDay + "";
					}
					catch (Exception e) {
						LogUtil.i(e);
					}
				}
				String uuid = DeviceInfoUtil.getDeviceUuid(GlobalApplication.appContext);
				try {
					String eventName = "startattribute_base";
					TeaReporter builder = new TeaReporter(eventName);
					builder.addParam("logon_status", logonStatus + "");
					builder.addParam("X_users", flag + "");
					builder.addParam("start_source", startSource);
					builder.addParam("competitor_number", size + "");
					builder.addParam("start_time", startTime);
					builder.addParam("city", cityName);
					builder.addParam("cityownership", cityOwnership);
					builder.addParam("uuid", uuid);
					builder.addParam("Continuous_sign", continuousSign);
					builder.addParam("Cumulative_attendance", cumulativeAttendance); //累计签到
					builder.send();
				}
				catch (Exception e) {
					LogUtil.i(e);
				}
			}
		});
	}



	public static void reportConsumption() {
		// Reports the ad-free expiry and coin bands. The bands are computed only when a TeaConfig
		// exists and the user is logged in; otherwise all three stay "-1".
		GlobalApplication.getInstance().getThreadManager().executeReport(new Runnable() {
			@Override
			public void run() {
				// A stored value of -1 means no ad-free period and becomes "没有". An expiry at or
				// before the current server time becomes "过期", and a later one is reported as a
				// formatted date and time.
				String freeAdTime = PreferenceStore.getInstance().getLong("KEY_CLOSE_AD_OVER_TIME", -1L) + "";
				if (!"-1".equals(freeAdTime)) {
					long mFreeAdTimeMillis = Long.parseLong(freeAdTime);
					if (mFreeAdTimeMillis <= DateUtil.getCurrentServerTime()) {
						freeAdTime = "过期";
					}
					else {
						freeAdTime = DateUtil.formatCompactDateTimeSeconds(mFreeAdTimeMillis);
					}
				}
				else {
					freeAdTime = "没有";
				}
				TeaConfig config = AppLogReporter.getTeaConfig();
				boolean logonStatus = LoginUserManager.getInstance().isLoggedIn();
				String coinconsumeExtent = "-1";
				String coingainExtent = "-1";
				String coinholdExtent = "-1";
				if (config != null && logonStatus) {
					try {
						int coinTotal = LoginUserManager.getInstance().getTotalCoin();
						int coinGet = LoginUserManager.getInstance().getAcquiredCoin();
						int coinUse = LoginUserManager.getInstance().getUseCoin();
						// each extent is the first bound not below the value, else the last valid bound
						List<String> consumeList = config.getCoinConsumeExtent();
						int size = (consumeList == null) ? 0 : consumeList.size();
						if (size > 0) {
							// For example, with bounds ["100","500","1000"] and coinUse 300, index
							// 0 does not stop the loop because 300 > 100, and index 1 does, giving
							// "500". With coinUse 2000 the loop ends on "1000". An entry that
							// fails to parse, or is exactly -1, stops the loop at the last valid
							// index; if that happens on the first entry, the band stays "-1".
							int maxIndex = -1;
							for (int i = 0; i < size; ++i) {
								int max = -1;
								try {
									max = Integer.valueOf(consumeList.get(i));
								}
								catch (Exception e) {
									LogUtil.i(e);
								}
								if (max == -1) {
									break;
								}
								maxIndex = i;
								if (coinUse <= max) 
									break;
							}
							if (maxIndex != -1) {
								coinconsumeExtent = consumeList.get(maxIndex);
							}
						}
						// The gain band applies the same first-bound-not-below rule to the
						// acquired coin count.
						List<String> gainList = config.getCoinGainExtent();
						int gainsize = (gainList == null) ? 0 : gainList.size();
						if (gainsize > 0) {
							int maxIndex = -1;
							for (int i = 0; i < gainsize; ++i) {
								int max = -1;
								try {
									max = Integer.valueOf(gainList.get(i));
								}
								catch (Exception e) {
									LogUtil.i(e);
								}
								if (max == -1) {
									break;
								}
								maxIndex = i;
								if (coinGet <= max) 
									break;
							}
							if (maxIndex != -1) {
								coingainExtent = gainList.get(maxIndex);
							}
						}
						// The hold band applies the same rule to the total coin count.
						List<String> holdList = config.getCoinHoldExtent();
						int holdSize = (holdList == null) ? 0 : holdList.size();
						if (holdSize > 0) {
							int maxIndex = -1;
							for (int i = 0; i < holdSize; ++i) {
								int max = -1;
								try {
									max = Integer.valueOf(holdList.get(i));
								}
								catch (Exception e) {
									LogUtil.i(e);
								}
								if (max == -1) {
									break;
								}
								maxIndex = i;
								if (coinTotal <= max) 
									break;
							}
							if (maxIndex != -1) {
								coinholdExtent = holdList.get(maxIndex);
							}
						}
					}
					catch (Exception e) {
						LogUtil.i(e);
					}
				}
				try {
					String eventName = "startattribute_consumption";
					TeaReporter builder = new TeaReporter(eventName);
					builder.addParam("logon_status", logonStatus + "");
					builder.addParam("freeadvertising_time", freeAdTime);
					builder.addParam("coinconsume_extent", coinconsumeExtent);
					builder.addParam("coingain_extent", coingainExtent);
					builder.addParam("coinhold_extent", coinholdExtent);
					builder.send();
				}
				catch (Exception e) {
					LogUtil.i(e);
				}
			}
		});
	}



	/**
	 * Unlike the report methods, this one builds its JSON on the caller's thread and then posts it
	 * asynchronously. The install time, launch count and watch time from WatchManager are all sent
	 * as strings.
	 */
	public static void uploadDeviceInfo() {
		JsonObject deviceInfo = new JsonObject();
		deviceInfo.addProperty("firstInstallTime", WatchManager.getInstance().getInstallTime() + ""); // 设备第一次安装时间
		deviceInfo.addProperty("launchTimes", WatchManager.getInstance().getAppOpenTime() + ""); // 当前启动程序的几次
		deviceInfo.addProperty("watchTime", WatchManager.getInstance().getVideoPlayTime() + "");

		try {
			String content = deviceInfo.toString();
			Request request = new Request.Builder()
					.url(ApiUrls.buildUrl("/api/v2/device/info"))
					.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content))
					.build();
			HttpClientHelper.enqueue(request, new HttpClientHelper.SafeCallback() {

				@Override
				public void onFailure(Call call, IOException e) {
					String message = "uploadUserInfo failure: " + Log.getStackTraceString(e);
					LogUtil.debug(message);
				}

				@Override
				public void onResponseSafely(Call call, Response response) throws Exception {
					try {
						String string = response.body().string();
						UploadDeviceInfoResponse body = GsonUtil.getInstance().fromJson(string, UploadDeviceInfoResponse.class);
						if (body != null && body.errCode == 0 && body.getData() != null) {
							LogUtil.debug("uploadUserInfo successfully");
							int userIdentity = body.getData().getUserIdentity();
							int devIdentity = body.getData().getDeviceIdentity();
							LogUtil.debug("用户标识: " + String.format("%s用户", describeIdentity(userIdentity)));
							LogUtil.debug("设备标识: " + String.format("%s设备", describeIdentity(devIdentity)));
							PreferenceStore.getInstance().putString("DEVICE_ID", body.getData().getDeviceId());
						} else {
							LogUtil.debug("uploadUserInfo failure");
						}
					} catch (Exception e) {
						LogUtil.i(e);
						String message = "uploadUserInfo failure: " + Log.getStackTraceString(e);
						LogUtil.debug(message);
					}
				}
			});
		} catch (Exception e) {
			LogUtil.i(e);
		}
	}
	/**
	 * Turns an identity code into the label prefix used in the debug logs: 1 through 5 each have
	 * their own label, and any other value gives "未知".
	 */
	private static String describeIdentity(int identity) {
		switch (identity) {
			case 1: return "新";
			case 2: return "潜力";
			case 3: return "忠诚";
			case 4: return "流失";
			case 5: return "回流";
			default: return "未知";
		}
	}




}
