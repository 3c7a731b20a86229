/*
 * Wraps ad mediation and analytics for one host activity behind a singleton. initialize starts
 * attribution tracking, then either restores remote settings cached in SharedPreferences or
 * fetches them over HTTP, and after that starts the AppLovin MAX SDK, which creates and loads the
 * interstitial, rewarded and banner ads. The remote settings supply the ad unit ids, the event
 * tokens and the pacing rules that showInterAd applies through isInterAdLoaded and
 * shouldShowRewardInsteadOfInter. Ad callbacks update shared flags such as rewardLoaded,
 * interToRewardPending and rewardWatched, report to the host's listener interfaces, and send
 * events to Adjust, the Facebook app events logger and Firebase Analytics. initialize must run
 * before the methods that show or check ads, because it sets the activity, the preferences editor
 * and the event logger they use.
 */
package app.elbebex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import hw.ads.listener.BannerAdListener;
import hw.ads.listener.InterstitialAdListener;
import hw.ads.listener.RewardedAdListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ElbeBexManager {
    /**
     * Time of the latest postRewardCloseCallBack attempt, which canSendCallback reads and then
     * overwrites. It is static, so every instance shares it.
     */
    private static long lastCallbackStamp;
    private static final List<String> requiredPermissions = new ArrayList<>();
    /**
     * Set by initialize from the context passed in. Ad objects, the banner container and UI-thread
     * posting all use it.
     */
    private Activity activity;
    private Context appContext;
    /**
     * Adjust is started in initAdjust with the value passed to initialize. The cached or fetched
     * adjust_token later replaces this field and is stored, but it does not restart Adjust.
     */
    private String adjustToken = "";

    //打点token
    private String importantToken = "";
    /**
     * Each token field is filled from the top level of the server JSON and cached in prefs under
     * its hw key. trackElbeBexEvent, trackAppOpen and trackRevenueLtv use importantToken, and
     * trackCloseEvent uses showCloseToken.
     */
    private String monetizationToken = "";
    private String showCloseToken = "";
    private String guideFinishToken = "";
    private String levelToken = "";
    private String videoHighToken = "";
    private String videoLowToken = "";
    private String purchaseToken = "";

    //每天插屏转激励的次数上限   默认是0
    private String interToRewardCount = "0";
    //插屏转激励间隔（分钟）   默认是3
    private String interToRewardInterval = "3";
    //插屏广告间隔   默认是35
    private String interAdsInterval = "35";
    //安装新装期不显示的时间 120
    private String noAdTime = "120";
    //弹窗广告时间间隔 20
    private String noAdsInterval = "20";
    //每几局出一次插屏   默认是3
    private String interAdsCount = "3";

    /**
     * Counts isInterAdLoaded calls since the last interstitial was shown. Each increment is
     * persisted, and showInterAd resets the count in memory.
     */
    private int playedGameCount = 0;
    /**
     * Wall-clock millis of the last ad shown or closed, set by updateLastShowTime. Until then it
     * is 0, which makes every "time since last show" check pass.
     */
    private long lastShowAdTime = 0;
    //转激励今天看的次数
    private int todayWatchTimes = 0;

    //splash 广告开关 默认是0
    private String splashAdSwitch = "0";

    private long callbackTime;
    private MaxInterstitialAd interstitialAd;
    private InterstitialAdListener interstitialListener;
    private BannerAdListener bannerListener;
    private MaxAdView bannerAdView;
    private MaxRewardedAd rewardedAd;
    private RewardedAdListener rewardListener;

    //标志服务端参数是否已缓存到本地
    private boolean serverParamsCached = false;

    private String bannerAdUnitId = "";
    //插屏id
    private String interAdUnitId = "";
    //激励id
    private String rewardAdUnitId = "";

    private String debuggerEnabled = "0"; //打开debugger 1  关闭0
    /**
     * Set by the banner listener on a successful load and cleared on a failed one. showBanner uses
     * it to choose between unhiding the view and reloading it.
     */
    private boolean bannerLoaded = false;
    /**
     * Holds the result of the most recent isInterAdLoaded check.
     */
    private boolean interReady = false;
    /**
     * Set when a reward is shown in place of an interstitial. Cleared in postRewardCloseCallBack,
     * or when that reward fails to display.
     */
    private boolean interToRewardPending = false;
    /**
     * Allows one postRewardCloseCallBack per rewarded showing. It is set when the video starts and
     * cleared by whichever of onUserRewarded and onAdHidden posts first.
     */
    private boolean rewardCallbackEnabled = true;
    private String rewardNetworkName = "Other";
    private String interNetworkName = "Other";
    private String bannerNetworkName = "Other";

    //广告展示场景，默认是hw_default
    private String rewardScene = "hw_default";
    /**
     * Set by onUserRewarded so that postRewardCloseCallBack reports completion. It is cleared
     * after each callback and on display failure.
     */
    private boolean rewardWatched = false;
    /**
     * Start times of the latest load requests. The load callbacks report the time elapsed since
     * then in whole seconds.
     */
    private long interRequestTime;
    private long rewardRequestTime;

    /**
     * Readiness flag that isRewardAdLoaded returns. It is set on load and cleared on load failure,
     * on display failure and in postRewardCloseCallBack.
     */
    private boolean rewardLoaded = false;

    private SharedPreferences prefs;
    /**
     * A single editor, created in initialize and shared by every writer, including
     * parseServerConfig on the OkHttp thread. Writes are saved with commit(), which blocks until
     * they are stored.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Composed label of the most recent trackAnalyticsEvent call.
     */
    private String lastEventLabel = "";

    /**
     * Created in initialize. trackAnalyticsEvent needs it to be set, so analytics calls must
     * follow initialize.
     */
    private AppEventsLogger eventLogger;

    /**
     * Number of consecutive load failures, reset on success. It sets the length of the retry
     * backoff.
     */
    private int interRetryAttempt;
    private int rewardRetryAttempt;

    /**
     * True while the loaded interstitial came from a network whose name contains "Facebook". It is
     * cleared on load failure, display, display failure and hide.
     */
    private boolean interFacebookLoaded;

    static {
        requiredPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
        requiredPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Returns the one instance held by SingletonHolder. The holder class is initialized on first
     * use, so the instance is built lazily, and JVM class initialization makes that step
     * thread-safe.
     */
    public static synchronized ElbeBexManager getSharedInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first loaded, not when ElbeBexManager is loaded.
         */
        private static final ElbeBexManager instance = new ElbeBexManager();

        private SingletonHolder() {
        }

        public static ElbeBexManager getInstance() {
            return instance;
        }
    }

    /**
     * Chooses one of three outcomes: a rewarded ad in place of the interstitial, the interstitial
     * itself, or a fresh interstitial load when the pacing check fails or no ad is ready. The
     * reward swap is checked first and does not count a game; only the isInterAdLoaded branch
     * counts one.
     */
    public void showInterAd() {
        Log.i("ElbeBexMain", "showHwInterAd: ");
        if (shouldShowRewardInsteadOfInter()) {
            // Marks the coming reward so that its close or display failure goes to
            // interstitialListener instead of rewardListener. The daily swap count is stored at
            // once, so a restart on the same day keeps it.
            interToRewardPending = true;
            prefsEditor.putInt("todayWatchTimes", ++todayWatchTimes);
            prefsEditor.commit();
            // The scene "test" becomes the label on this showing's reward analytics events.
            showRewardAdForScene("test");
        } else if(isInterAdLoaded()){
            if (interstitialAd != null) {
                interstitialAd.showAd();
                // Reset in memory only. The stored count is overwritten at the next increment.
                playedGameCount = 0;
            }
            updateLastShowTime();
        } else {
            // isInterAdLoaded has already counted this call as a played game before returning
            // false.
            loadInterAd();
        }
    }

    /**
     * Hides the banner and pauses refresh but leaves the view attached. While bannerLoaded is
     * still true, showBanner can unhide it without a reload.
     */
    public void hideBanner() {
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
            bannerAdView.stopAutoRefresh();
        }
    }

    /**
     * 向服务端请求参数，appIdOrUrl为appid或完整的请求地址
     */
    private void requestServerConfig(String appIdOrUrl) {
        Log.i("ElbeBexMain", "onCreate: initHwSDK");
        String url;
        // The argument is treated as a full URL if it contains "http" or is at least 20 characters
        // long; otherwise it is an app id placed in the default endpoint's query. A full URL needs
        // its own query string, because the country is appended with "&".
        if (appIdOrUrl.contains("http") || appIdOrUrl.length() >= 20) {
            url = appIdOrUrl;
        } else {
            url = "https://console.adconfig.example/advertise/tab_json?appid=" + appIdOrUrl;
        }
        // The locale's country code is sent unchanged, so app id 12345 with "US" gives a URL
        // ending "appid=12345&country=US". Any code that is not two characters long, such as an
        // empty one, is sent as -1.
        String currentCountryCode = getCountryCode(this.appContext);
        if (currentCountryCode.length() != 2) {
            currentCountryCode = "-1";
        }
        url = url + "&country=" + currentCountryCode;
        Log.i("ElbeBexMain", "onCreate: strURl:" + url);
        startInitSdk(url);
    }

    /**
     * Checks connectivity every 10 s until a network is up, then fetches once. new Handler() binds
     * to the calling thread's Looper, so the first call must come from a thread that has one.
     */
    private void startInitSdk(final String url) {
        if (isNetworkAvailable(this.appContext)) {
            Log.i("ElbeBexMain", "InitSDK: network available");
            fetchServerParams(url);
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Log.i("ElbeBexMain", "InitSDK: network not available");
                    startInitSdk(url);
                }
            }, 10000);
        }
    }

    /**
     * Logs and swallows any exception raised while building or enqueuing the request, such as a
     * malformed URL. No retry follows in that case.
     */
    private void fetchServerParams(String url) {
        try {
            Log.i("ElbeBexMain", "Time2 parseServerParams");
            downloadServerParams(url);
        } catch (Exception e) {
            Log.i("ElbeBexMain", "initHwSDK: " + e.toString());
            e.printStackTrace();
        }
    }

    private void downloadServerParams(String url) throws Exception {
        Log.i("ElbeBexMain", "parseServerParams: " + url);
        final Request request = new Request.Builder().url(url).build();
        // The callback runs on an OkHttp worker thread, so parseServerConfig runs off the main
        // thread. A failed request is logged, and without cached params, which the ad SDK then
        // waits for, it is tried again in 10 s as while offline.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                Log.i("ElbeBexMain", "onFailure: " + e.toString());
                if (!serverParamsCached) {
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            startInitSdk(url);
                        }
                    }, 10000);
                }
            }

            public void onResponse(Call call, Response response) throws IOException {
                // Only a 2xx status is parsed; the headers are just logged.
                if (response.isSuccessful()) {
                    Headers headers = response.headers();
                    for (int i = 0; i < headers.size(); i++) {
                        System.out.println(headers.name(i) + ": " + headers.value(i));
                        Log.i("ElbeBexMain", "onResponse: header " + headers.value(i));
                    }
                    Log.i("ElbeBexMain", "run: threadid:" + Thread.currentThread().getId());
                    // Reads the whole body as a string. parseServerConfig runs on this worker
                    // thread and moves the SDK start to the UI thread itself.
                    parseServerConfig(response.body().string());
                    return;
                }
                // A non-2xx response is closed and an exception is thrown inside the callback.
                // This path schedules no retry.
                response.close();
                throw new IOException("Unexpected code " + response);
            }
        });
    }

    /**
     * Copies the server settings into fields, saves them all in one commit, sends the hw_open
     * event and, on a first install only, starts the ad SDK. Keys read with getString must exist:
     * conf needs ae, af, ab, aa, ad, ac and ce, and the top level needs adjust_token and the eight
     * hw token keys. A missing key throws before the commit, so nothing is stored, although fields
     * set earlier keep their new values. The keys mb, mc, md and me are optional and leave the
     * current value when absent.
     */
    public void parseServerConfig(String body) {
        try {
            JSONObject json = new JSONObject(body);
            JSONObject conf = json.getJSONObject("conf");
            interToRewardCount = conf.getString("ae");
            interToRewardInterval = conf.getString("af");

            interAdsInterval = conf.getString("ab");
            noAdTime = conf.getString("aa");
            noAdsInterval = conf.getString("ad");
            interAdsCount = conf.getString("ac");
            splashAdSwitch = conf.getString("ce");
            Log.i("ElbeBexMain", "parseJSONWithJSONObject: " + json.toString());
            if (conf.has("mb")) {
                rewardAdUnitId = conf.getString("mb");
            } else {
                Log.e("ElbeBexMain", "告知对接人员，没有激励id");
            }
            if (conf.has("mc")) {
                interAdUnitId = conf.getString("mc");
            } else {
                Log.e("ElbeBexMain", "告知对接人员，没有插屏id");
            }
            if (conf.has("md")) {
                bannerAdUnitId = conf.getString("md");
                Log.i("ElbeBexMain", "yjg parseJSONWithJSONObject: createBannerAd:" + bannerAdUnitId);
            } else {
                Log.e("ElbeBexMain", "告知对接人员，没有banner id");
            }
            if (conf.has("me")) {
                debuggerEnabled = conf.getString("me");
            }

            adjustToken = json.getString("adjust_token");
            importantToken = json.getString("hwImportantToken");
            guideFinishToken = json.getString("hwGuideFinishToken");
            levelToken = json.getString("hwLevelToken");
            monetizationToken = json.getString("hwMonetizationToken");
            purchaseToken = json.getString("hwPurchaseToken");
            videoHighToken = json.getString("hwVideohighToken");
            videoLowToken = json.getString("hwVideolowToken");
            showCloseToken = json.getString("hwShowCloseToken");
            Log.e("ElbeBexMain", "parseJSONWithJSONObject: adjust_token:" + adjustToken);
            prefsEditor.putString("interChangeToVideoCount", interToRewardCount);
            prefsEditor.putString("interChangeToVideoIntervalTime", interToRewardInterval);
            prefsEditor.putString("interadsinteral", interAdsInterval);
            prefsEditor.putString("noadtime", noAdTime);
            prefsEditor.putString("hwnoadsinterval", noAdsInterval);
            prefsEditor.putString("interadscount", interAdsCount);
            prefsEditor.putString("maxInterID", interAdUnitId);
            prefsEditor.putString("maxRewardID", rewardAdUnitId);
            prefsEditor.putString("maxBannerID", bannerAdUnitId);
            // Marks the cache as complete. initialize reads this flag on the next launch to take
            // the cached path.
            prefsEditor.putBoolean("hasMaxServerParams", true);
            prefsEditor.putString("maxDebugger", debuggerEnabled);
            prefsEditor.putString("splashAdSwitch", splashAdSwitch);
            prefsEditor.putString("adjust_token", adjustToken);
            prefsEditor.putString("hwImportantToken", importantToken);
            prefsEditor.putString("hwGuideFinishToken", guideFinishToken);
            prefsEditor.putString("hwLevelToken", levelToken);
            prefsEditor.putString("hwMonetizationToken", monetizationToken);
            prefsEditor.putString("hwPurchaseToken", purchaseToken);
            prefsEditor.putString("hwVideohighToken", videoHighToken);
            prefsEditor.putString("hwVideolowToken", videoLowToken);
            prefsEditor.putString("hwShowCloseToken", showCloseToken);
            prefsEditor.commit();
            // Sent only after the tokens are set, because the event uses importantToken.
            trackAppOpen();
            //参数未缓存时，拉取参数后初始化sdk
            if (!serverParamsCached) {
                Log.i("ElbeBexMain", "before init sdk");
                // Moves the SDK start from the OkHttp thread to the activity's UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initAppLovinSdk();
                    }
                });
            }
        } catch (Exception e) {
            Log.i("ElbeBexMain", "parseJSONWithJSONObject: error " + e.toString());
            e.printStackTrace();
        }
    }

    private void initAppLovinSdk() {

        // Reads the debugger flag from prefs, so a fetched "me" value takes effect because
        // parseServerConfig commits it before starting the SDK. Only "1" opens the mediation
        // debugger.
        debuggerEnabled = prefs.getString("maxDebugger", "0");
        if ("1".equals(debuggerEnabled)) {
            AppLovinSdk.getInstance(this.appContext).showMediationDebugger();
        }
        AppLovinSdk.getInstance(this.appContext).setMediationProvider(AppLovinMediationProvider.MAX);

        AppLovinSdk.initializeSdk(this.appContext, new AppLovinSdk.SdkInitializationListener() {
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                Log.i("ElbeBexMain", "onSdkInitialized: ");
                // The interstitial and rewarded setup run on every SDK start, though createInterAd
                // may return early for a short id. The banner is created only when an id is set.
                createInterAd();
                createRewardAd();

                if (TextUtils.isEmpty(bannerAdUnitId)) return;

                createBannerAd();
            }
        });
    }

    private void createInterAd() {
        // An empty id, or one shorter than 5 characters, leaves interstitialAd null.
        // isInterAdLoaded then stays false, and each loadInterAd call comes back here.
        if (TextUtils.isEmpty(interAdUnitId)) return;
        if (interAdUnitId != null && interAdUnitId.length() < 5) return;
        interstitialAd = new MaxInterstitialAd(interAdUnitId, this.activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                Log.i("ElbeBexMain", "onAdLoaded: ");

                interRetryAttempt = 0;

                trackAnalyticsEvent("ElbeBex", "InterLoaded", "True");
                // Whole seconds since the last load request, using integer division; a 2.7 s load
                // reports "2".
                long intervalTime = (System.currentTimeMillis() - interRequestTime) / 1000;
                trackAnalyticsEvent("ElbeBex", "InterLoadedSuccessTime", "" + intervalTime);

                if (maxAd.getNetworkName().contains("Facebook")){
                    interFacebookLoaded = true;
                }

                if (interstitialListener != null) {
                    interstitialListener.onInterstitialLoaded();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                Log.i("ElbeBexMain", "onAdLoadFailed: ");
                trackAnalyticsEvent("ElbeBex", "InterLoaded", "Failed");
                long intervalTime = (System.currentTimeMillis() - interRequestTime) / 1000;
                trackAnalyticsEvent("ElbeBex", "InterLoadedFailedTime", "" + intervalTime);

                interFacebookLoaded = false;
                interRetryAttempt++;
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialLoadFailed();
                }
                // The backoff is 2^min(6, attempts) seconds: 2 s after the first failure, 8 s
                // after the third, and at most 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, interRetryAttempt)));

                // new Handler() binds to the Looper of the thread delivering this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This retry destroys the failed MaxInterstitialAd and builds a new one
                        // with a new listener rather than reloading the old one.
                        interstitialAd.destroy();
                        createInterAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {
                Log.i("ElbeBexMain", "onAdDisplayed: ");
                interFacebookLoaded = false;
                trackAnalyticsEvent("ElbeBex","InterShow", "Inter");
                if(interstitialListener != null)
                {
                    interstitialListener.onInterstitialShown();
                }
                // The raw network name is kept; only event labels use the normalized form. A name
                // containing "Google" gives "Admob_Inter_Android_Show".
                interNetworkName = maxAd.getNetworkName();
                String adValue = normalizeNetworkName(interNetworkName);
                Log.i("ElbeBexMain", "onAdDisplayed: adValue：" + adValue);
                trackCloseEvent(adValue + "_Inter_Android_Show");
                //延迟40ms发送，先发show事件，再发广告事件
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        trackElbeBexEvent(adValue+ "_Inter_Android");
                    }
                },40);
               // Display also restarts the pacing intervals, and onAdHidden sets the time again
               // when the ad closes.
               updateLastShowTime();
                postFirebaseRevenueEvent(maxAd);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, MaxError maxError) {
                Log.i("ElbeBexMain", "onAdDisplayFailed: ");
                interFacebookLoaded = false;
                // Starts a new load at once and reports the failed show as a close, so the host
                // carries on as if the ad had been dismissed. isFborAdmob is true when the network
                // name contains "Google" or "Facebook".
                loadInterAd();

                if (interstitialListener != null) {
                        boolean isFborAdmob = false;
                        if (maxAd.getNetworkName().contains("Google") || maxAd.getNetworkName().contains("Facebook")) {
                            Log.i("ElbeBexMain", "onAdHidden: isFborAdmob is true");
                            isFborAdmob = true;
                        }
                        interstitialListener.onInterstitialClosed(isFborAdmob);
                    }
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {
                Log.i("ElbeBexMain", "onAdClicked: ");
                trackAnalyticsEvent("ElbeBex","InterClick", "Inter");
                if(interstitialListener != null)
                {
                    interstitialListener.onInterstitialClicked();
                }
            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {
                Log.i("ElbeBexMain", "onAdHidden: ");
                interFacebookLoaded = false;
                // Reloads right after the close so that the next showInterAd can find a ready ad.
                loadInterAd();
                interNetworkName = maxAd.getNetworkName();
                String adValue = normalizeNetworkName(interNetworkName);
                if (interstitialListener != null) {
                    boolean isFborAdmob = false;
                    if (interNetworkName.contains("Google") || interNetworkName.contains("Facebook")) {
                        Log.i("ElbeBexMain", "onAdHidden: isFborAdmob is true");
                        isFborAdmob = true;
                    }
                    interstitialListener.onInterstitialClosed(isFborAdmob);
                }

                trackCloseEvent(adValue + "_Inter_Android_Close");
                updateLastShowTime();
            }

            @Override
            public void onAdRevenuePaid(final MaxAd maxAd) {
                interNetworkName = maxAd.getNetworkName();
                String adValue = normalizeNetworkName(interNetworkName);
                Log.i("ElbeBexMain", "onAdRevenuePaid: inter：" + interNetworkName + " revenue:" + maxAd.getRevenue());
                // The revenue double is appended as text, as in "Admob_Inter_Android_0.0012".
                trackRevenueLtv(adValue + "_Inter_Android_" + maxAd.getRevenue());
            }
        });
        interRequestTime = System.currentTimeMillis();
        interstitialAd.loadAd();
    }

    /**
     * Builds the banner view once, with a listener that only tracks load state, network name and
     * revenue, then attaches and loads it through addBannerToView. An empty or blank id, or one
     * shorter than 5 characters, returns without creating a view.
     */
    private void createBannerAd() {
        Log.i("ElbeBexMain", "createBannerAd: 111111111111111:" + bannerAdUnitId);
        if (TextUtils.isEmpty(bannerAdUnitId.trim())) {
            Log.i("ElbeBexMain", "createBannerAd: no banner id 22222222222");
            return;
        }
        Log.i("ElbeBexMain", "createBannerAd: 3333333333333:" + bannerAdUnitId.length());
        if (bannerAdUnitId != "" && bannerAdUnitId.length() < 5) {
            Log.i("ElbeBexMain", "createBannerAd: 44444444444444444");
            return;
        }
        Log.i("ElbeBexMain", "createBannerAd: 5555555555555555555");
        // Later calls reuse the existing view and listener; they only re-attach the view and
        // reload it.
        if (bannerAdView == null) {
            bannerAdView = new MaxAdView(bannerAdUnitId, activity);
            bannerAdView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(final MaxAd maxAd) {
                    Log.i("ElbeBexMain", "banner onAdLoaded: ");
                    bannerLoaded = true;
                    if (bannerListener != null) {
                        bannerListener.onBannerLoadSuccess();
                    }
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                    Log.i("ElbeBexMain", "banner onAdLoadFailed: ");
                    // No retry is scheduled here. While bannerLoaded is false, showBanner
                    // re-attaches and reloads the view.
                    bannerLoaded = false;
                }

                @Override
                public void onAdDisplayed(final MaxAd maxAd) {
                    Log.i("ElbeBexMain", "onAdDisplayed: ");
                    bannerNetworkName = normalizeNetworkName(maxAd.getNetworkName());
                }

                @Override
                public void onAdDisplayFailed(final MaxAd maxAd, MaxError maxError) {
                    Log.i("ElbeBexMain", "onAdDisplayFailed: ");
                }

                @Override
                public void onAdClicked(final MaxAd maxAd) {
                    Log.i("ElbeBexMain", "onAdClicked: ");
                }

                @Override
                public void onAdHidden(final MaxAd maxAd) {
                    Log.i("ElbeBexMain", "onAdHidden: ");
                }

                @Override
                public void onAdExpanded(final MaxAd maxAd) {
                    Log.i("ElbeBexMain", "onAdExpanded: ");
                }

                @Override
                public void onAdCollapsed(final MaxAd maxAd) {
                    Log.i("ElbeBexMain", "onAdCollapsed: ");
                }

                @Override
                public void onAdRevenuePaid(final MaxAd maxAd) {
                    bannerNetworkName = normalizeNetworkName(maxAd.getNetworkName());
                    Log.i("ElbeBexMain", "onAdRevenuePaid: banner：" + maxAd.getNetworkName() + " revenue:" + maxAd.getRevenue());
                    trackRevenueLtv(bannerNetworkName + "_Banner_Android_" + maxAd.getRevenue());
                }
            });
        }

        addBannerToView();
    }

    private void addBannerToView() {
        // The banner is 90 dp high on large and extra-large screens and 50 dp otherwise, converted
        // to pixels for the layout.
        int adHeight = isTablet(appContext) ? 90 : 50;
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, AppLovinSdkUtils.dpToPx(appContext, adHeight));
        adParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;

        // A view that already has a parent cannot be added again, so any previous attachment is
        // removed first. This lets showBanner call this method repeatedly.
        if (bannerAdView != null) {
            ViewGroup parent = (ViewGroup) bannerAdView.getParent();
            if (parent != null) {
                parent.removeView(bannerAdView);
            }
        }

        // Places the banner at the bottom, full width, over the activity's content.
        activity.addContentView(bannerAdView, adParams);

        bannerAdView.loadAd();
    }

    /**
     * Masks the size bits of screenLayout: SMALL and NORMAL fall below LARGE, while LARGE and
     * XLARGE count as tablets.
     */
    private boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Gets the rewarded ad for the current rewardAdUnitId, replaces its listener and starts a
     * load. It is called at SDK start, from loadRewardAd when no ad exists, and from showRewardAd
     * when the ad is not ready.
     */
    private void createRewardAd() {
        rewardedAd = MaxRewardedAd.getInstance(rewardAdUnitId, activity);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                Log.i("ElbeBexMain", "onAdLoaded: ");
                rewardRetryAttempt = 0;
                trackAnalyticsEvent("ElbeBex", "RewardLoaded", "True");
                long intervalTime = (System.currentTimeMillis() - rewardRequestTime) / 1000;
                trackAnalyticsEvent("ElbeBex", "RewardLoadedSuccessTime", "" + intervalTime);
                Log.i("ElbeBexMain", "onRewardedVideoLoadSuccess: " + intervalTime);
                rewardLoaded = true;
                Log.i("ElbeBexMain", "Time5 rewardLoadedSuccess");
                if (rewardListener != null) {
                    rewardListener.onRewardedVideoLoadSuccess();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                Log.i("ElbeBexMain", "onAdLoadFailed: ");
                rewardRetryAttempt++;
                trackAnalyticsEvent("ElbeBex", "RewardLoaded", "Failed");
                Log.i("ElbeBexMain", "onRewardedVideoLoadFailure: " + maxError.getCode() + " rewardRetryAttempt:" + rewardRetryAttempt);
                long intervalTime = (System.currentTimeMillis() - rewardRequestTime) / 1000;
                trackAnalyticsEvent("ElbeBex", "RewardLoadedFailedTime", "" + intervalTime);

                rewardLoaded = false;

                if (rewardListener != null) {
                    rewardListener.onRewardedVideoLoadFailure();
                }
                // Uses the same backoff as interstitials, but reloads the existing ad instead of
                // rebuilding it.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, rewardRetryAttempt)));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardedAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {
                Log.i("ElbeBexMain", "onAdDisplayed: ");
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Log.i("ElbeBexMain", "onAdHidden: ");
                // Posts the close callback only if onUserRewarded has not already done so for this
                // showing.
                if(rewardCallbackEnabled)
                {
                    Log.i("ElbeBexMain", "onAdHidden: postRewardCloseCallBack");
                    postRewardCloseCallBack(maxAd);
                    rewardCallbackEnabled = false;
                }
                updateLastShowTime();
                // Queues the next rewarded load right after the close.
                loadRewardAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                Log.i("ElbeBexMain", "onAdDisplayFailed: ");
                trackAnalyticsEvent("ElbeBex", "RewardFailed", rewardScene);
                rewardLoaded = false;
                rewardWatched = false;
                // A reward shown in place of an interstitial reports its failure to the
                // interstitial listener as a close, as postRewardCloseCallBack does.
                if (interToRewardPending) {
                    interToRewardPending = false;
                    if (interstitialListener != null) {
                        interstitialListener.onInterstitialClosed(maxAd.getNetworkName().contains("Google") || maxAd.getNetworkName().contains("Facebook"));
                    }
                } else if (rewardListener != null) {
                    Log.i("ElbeBexMain", "onAdDisplayFailed: onRewardedVideoPlaybackError");
                    rewardListener.onRewardedVideoClosed();
                }
                loadRewardAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                Log.i("ElbeBexMain", "onAdClicked: ");
                trackAnalyticsEvent("ElbeBex", "RewardClick", rewardScene);
                if (rewardListener != null) {
                    rewardListener.onRewardedVideoClicked();
                }
            }

            @Override
            public void onRewardedVideoStarted(final MaxAd maxAd) {
                Log.i("ElbeBexMain", "onRewardedVideoStarted: ");
                trackAnalyticsEvent("ElbeBex", "RewardShow", rewardScene);

                // Re-arms the single close callback for this showing.
                rewardCallbackEnabled = true;
                if(rewardListener!=null)
                {
                    rewardListener.onRewardedVideoStarted();
                }

                rewardNetworkName = maxAd.getNetworkName();
                String adValue = normalizeNetworkName(rewardNetworkName);
                Log.i("ElbeBexMain", "onRewardedVideoStarted: adValue：" + adValue + " ad unitid:" + maxAd.getAdUnitId());
                trackCloseEvent(adValue + "_Reward_Android_Show");
                //延迟40ms发送，先发show事件，再发广告事件
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        trackElbeBexEvent(adValue + "_Reward_Android");
                    }
                }, 40);
                updateLastShowTime();
                // Firebase receives the impression revenue when the video starts, just as
                // interstitials send it at display.
                postFirebaseRevenueEvent(maxAd);
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                Log.i("ElbeBexMain", "onRewardedVideoCompleted: ");
            }

            @Override
            public void onUserRewarded(final MaxAd maxAd, MaxReward maxReward) {
                Log.i("ElbeBexMain", "onUserRewarded: ");
                trackAnalyticsEvent("ElbeBex", "RewardSuccess", rewardScene);

                rewardNetworkName = maxAd.getNetworkName();
                String adValue = normalizeNetworkName(rewardNetworkName);
                trackCloseEvent(adValue + "_Reward_Android_Close");

                // Set before the callback so that postRewardCloseCallBack reports completion.
                rewardWatched = true;
                if (rewardCallbackEnabled) {
                    Log.i("ElbeBexMain", "onUserRewarded: postRewardCloseCallBack");
                    postRewardCloseCallBack(maxAd);
                    rewardCallbackEnabled = false;
                }
            }

            @Override
            public void onAdRevenuePaid(final MaxAd maxAd) {
                rewardNetworkName = maxAd.getNetworkName();
                String adValue = normalizeNetworkName(rewardNetworkName);
                Log.i("ElbeBexMain", "onAdRevenuePaid: reward：" + maxAd.getNetworkName() + " revenue:" + maxAd.getRevenue());
                trackRevenueLtv(adValue + "_Reward_Android_" + maxAd.getRevenue());
            }
        });

        rewardRequestTime = System.currentTimeMillis();
        rewardedAd.loadAd();
    }

    /**
     * Reports the end of a rewarded showing once. It goes to interstitialListener when the reward
     * replaced an interstitial, otherwise to rewardListener, with completion reported only when
     * rewardWatched is set. Calls within 3 s of the previous attempt are dropped by
     * canSendCallback; in that case only the show time is refreshed and the flags keep their
     * values.
     */
    private void postRewardCloseCallBack(MaxAd ad) {
        Log.i("ElbeBexMain", "postRewardCloseCallBack: ");
        if (!canSendCallback()) {
            Log.i("ElbeBexMain", "postRewardCloseCallBack: send callback too fast");
            updateLastShowTime();
            return;
        }
        Log.i("ElbeBexMain", "postRewardCloseCallBack:  reward close send callback");

        rewardLoaded = false;

        //插屏转激励
        if (interToRewardPending) {
            if (interstitialListener != null) {
                // isFborAdmob is true when the network name contains "Google" or "Facebook".
                boolean isFborAdmob = false;
                if (ad.getNetworkName().contains("Google") || ad.getNetworkName().contains("Facebook")) {
                    Log.i("ElbeBexMain", "onAdHidden: isFborAdmob is true");
                    isFborAdmob = true;
                }
                interstitialListener.onInterstitialClosed(isFborAdmob);
            }
        } else {
            if (rewardWatched) {
                Log.i("ElbeBexMain", "postRewardCloseCallBack: reward watch success");
                trackAnalyticsEvent("ElbeBex", "RewardShowSuccess", rewardScene);
                if (rewardListener != null) {
                    rewardListener.onRewardedVideoCompleted();
                    rewardListener.onRewardedVideoClosed();
                }
            } else {
                Log.i("ElbeBexMain", "postRewardCloseCallBack: reward watch failed");
                if (rewardListener != null) {
                    Log.i("ElbeBexMain", "onAdHidden: onRewardedVideoPlaybackError");
                    rewardListener.onRewardedVideoClosed();
                }
            }
        }
        // Both flags are cleared whichever branch ran, so the next showing starts fresh.
        rewardWatched = false;
        interToRewardPending = false;
        Log.i("ElbeBexMain", "Time6 reloadReward");
        updateLastShowTime();
    }

    /**
     * Returns whether at least 3000 ms have passed since the previous call, and records this
     * call's time either way. The first call compares against 0 and passes. With calls at 10000,
     * 11000 and 13500 ms, the second fails on a 1000 ms gap and the third fails too, because its
     * 2500 ms gap is measured from the failed attempt.
     */
    private boolean canSendCallback() {
        callbackTime = System.currentTimeMillis();
        boolean isTimeAvailable = (callbackTime - lastCallbackStamp >= 3000);
        lastCallbackStamp = callbackTime;
        return isTimeAvailable;
    }

    /**
     * A missing ConnectivityManager, or no active network, counts as offline.
     */
    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Listeners are read at each callback, so they can be swapped at any time or cleared with
     * null.
     */
    public void setInterstitialListener(InterstitialAdListener listener) {
        this.interstitialListener = listener;
    }

    public void setRewardListener(RewardedAdListener listener) {
        this.rewardListener = listener;
    }

    public void setBannerListener(BannerAdListener listener) {
        this.bannerListener = listener;
    }

    /**
     * Records the request time for the load-duration events, then reloads the existing rewarded
     * ad, or creates one if the SDK start has not done so yet.
     */
    private void loadRewardAd() {
        Log.i("ElbeBexMain", "loadHwRewardAd: " + Thread.currentThread().getId());
        rewardRequestTime = System.currentTimeMillis();
        trackAnalyticsEvent("ElbeBex","RewardRequest", "True");
        if (rewardedAd != null) {
            Log.i("ElbeBexMain","loadHwRewardAd: loadAd");
            rewardedAd.loadAd();
        }
        else{
            Log.i("ElbeBexMain","loadHwRewardAd: create reward ad");
            createRewardAd();
        }
    }

    /**
     * Stores the scene in prefs and as the label for reward analytics events, then shows the ad on
     * the UI thread.
     */
    public void showRewardAdForScene(String scene) {
        rewardScene = scene;
        Log.i("ElbeBexMain", "ShowReward: rewardId:" + rewardAdUnitId + " Thread id:" + Thread.currentThread().getId());
        prefsEditor.putString("RewardScene", scene);
        prefsEditor.commit();

        // Thread id 1 is treated as the UI thread; any other caller posts the show to the
        // activity's UI thread.
        if (Thread.currentThread().getId() == 1) {
            showRewardAd();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRewardAd();
                }
            });
        }
        // Runs whether or not an ad appears, so even an attempt that shows nothing restarts the
        // pacing intervals.
        updateLastShowTime();
    }

    private void showRewardAd() {
        // Until the ad SDK has started there is no reward ad; onSdkInitialized creates and loads it.
        if (rewardedAd == null) {
            Log.i("ElbeBexMain", "showReward: ad SDK not started yet");
            return;
        }
        if(rewardedAd.isReady()) {
            rewardedAd.showAd();
        }
        else
        {
            Log.i("ElbeBexMain", "showReward: reward is not ready reload");
            // A not-ready ad is fetched again with a fresh listener and loaded. Nothing is shown
            // on this call, so the caller has to try again later.
            createRewardAd();
        }
    }

    /**
     * 通过importantToken发送HwAds事件
     */
    public void trackElbeBexEvent(String value) {
        // The value, such as "Admob_Inter_Android", is sent on an event built from importantToken.
        AdjustEvent adjustEvent = new AdjustEvent(this.importantToken);
        adjustEvent.a("ElbeBex", value);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 通过showCloseToken发送广告展示/关闭事件
     */
    public void trackCloseEvent(String value) {
        // Receives labels such as "Admob_Reward_Android_Show" and "Admob_Reward_Android_Close".
        AdjustEvent adjustEvent = new AdjustEvent(this.showCloseToken);
        adjustEvent.a("ElbeBex", value);
        Adjust.trackEvent(adjustEvent);
    }


    /**
     * Sends a fixed splash label on importantToken through trackElbeBexEvent.
     */
    public void logSplashAnalytic() {
        Log.i("ElbeBexMain", "HwSplashSceenAdAnalytic: ");

        trackElbeBexEvent("Admob_SP_Android");
    }

    /**
     * Sets lastShowAdTime in memory only. The stored lastShowAdTime that initialize reads is
     * written only by its new-day reset.
     */
    public void updateLastShowTime() {
        lastShowAdTime = System.currentTimeMillis();
    }

    /**
     * If a banner is loaded, unhides it and resumes refresh. An existing but unloaded view is
     * re-attached and reloaded, and a new view is built when none exists.
     */
    public void showBanner() {
        Log.i("ElbeBexMain", "showBanner: ");
        if(TextUtils.isEmpty(bannerAdUnitId)) {
            Log.i("ElbeBexMain", "showBanner: 2222222222");
            return;
        }
        if (bannerAdView != null) {
            if (isBannerAdLoaded()) {
                Log.i("ElbeBexMain", "showBanner: banner loaded");
                bannerAdView.setVisibility(View.VISIBLE);
                bannerAdView.startAutoRefresh();
            } else {
                addBannerToView();
            }
        } else {
            createBannerAd();
        }
    }

    /**
     * Forwards the resume and pause of every activity in the application to Adjust; the other
     * lifecycle events do nothing.
     */
    public static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {

        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            Log.i("ElbeBexMain", "onActivityResumed: ");
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            Log.i("ElbeBexMain", "onActivityPaused: ");
            Adjust.onPause();
        }
    }

    /**
     * 发送hw_open事件
     */
    public void trackAppOpen() {
        Log.i("ElbeBexMain", "HwInitAppDayTimes: ");
        // Called from parseServerConfig after each successful fetch, so it fires on install and on
        // each daily refresh.
        AdjustEvent adjustEvent = new AdjustEvent(this.importantToken);
        adjustEvent.a("hw_open", "0");
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 发送广告收益LTV事件
     */
    public void trackRevenueLtv(String value) {
        // The value joins network, format and revenue, as in "Admob_Banner_Android_0.0012".
        AdjustEvent adjustEvent = new AdjustEvent(this.importantToken);
        adjustEvent.a("HwLTVRevenue", value);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Starts Adjust in the production environment with verbose logging and listeners that only
     * log, then registers AdjustLifecycleCallbacks on the activity's application. It runs from
     * initialize before cached tokens are read, so adjustToken here is the value passed to
     * initialize.
     */
    private void initAdjust() {
        Log.i("ElbeBexMain", "environment: " + "production");
        AdjustConfig adjustConfig = new AdjustConfig(this.appContext, this.adjustToken, "production");
        adjustConfig.setLogLevel(LogLevel.VERBOSE);

        adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution adjustAttribution) {
                Log.i("ElbeBexMain", "onAttributionChanged: "+adjustAttribution.toString());
            }
        });

        adjustConfig.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess adjustEventSuccess) {
                Log.i("ElbeBexMain", "onFinishedEventTrackingSucceeded: "+adjustEventSuccess.toString());
            }
        });

        adjustConfig.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure adjustEventFailure) {
                Log.i("ElbeBexMain", "onFinishedEventTrackingFailed: "+adjustEventFailure.toString());
            }
        });

        adjustConfig.a("AJElbeBex");

        adjustConfig.a(true);
        Adjust.onCreate(adjustConfig);

        activity.getApplication().registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    private String getCountryCode(Context context) {
        // Uses the country of the configuration's primary locale. The result can be empty, which
        // requestServerConfig turns into -1.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Logs Ad_Impression_Revenue1 with the ad's revenue as the value in USD, plus its network name
     * and the display name of its format.
     */
    private void postFirebaseRevenueEvent(MaxAd maxAd) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
        Bundle params = new Bundle();

        double revenue = maxAd.getRevenue();
        params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");

        String networkName = maxAd.getNetworkName();
        params.putString("adNetwork", networkName);
        params.putString("adFormat", maxAd.getFormat().getDisplayName());

        firebaseAnalytics.logEvent("Ad_Impression_Revenue1", params);
        Log.i("ElbeBexMain", "postFirebaseEvent: revenue:" + revenue + " networkName:" + networkName);
    }

    /**
     * The first match in this order wins, and unmatched names pass through unchanged; "Google
     * AdMob" becomes "Admob". networkName must be non-null.
     */
    private String normalizeNetworkName(String networkName) {
        String normalizeName = networkName;
        if (normalizeName.contains("Pangle")) {
            normalizeName = "CSJ";
        } else if (normalizeName.contains("Unity")) {
            normalizeName = "UnityAds";
        } else if (normalizeName.contains("Google")) {
            normalizeName = "Admob";
        } else if (normalizeName.contains("AdColony")) {
            normalizeName = "AdColony";
        } else if (normalizeName.contains("Facebook")) {
            normalizeName = "Facebook";
        } else if (normalizeName.contains("InMobi")) {
            normalizeName = "InMobi";
        } else if (normalizeName.contains("IronSource")) {
            normalizeName = "IronSource";
        } else if (normalizeName.contains("Vungle")) {
            normalizeName = "Vungle";
        } else if (normalizeName.contains("Fyber")) {
            normalizeName = "Fyber";
        } else if (normalizeName.contains("Tapjoy")) {
            normalizeName = "Tapjoy";
        } else if (normalizeName.contains("Mintegral")) {
            normalizeName = "Mintegral";
        } else if (normalizeName.contains("Chartboost")) {
            normalizeName = "Chartboost";
        }
        return normalizeName;
    }

    /**
     * The order matters: Adjust, the Facebook SDKs and the preferences are set up before any
     * tracking call, then the daily counters are reset or restored, and finally the ad SDK starts
     * from cached params or after a fetch. Both the URL and the token must be non-null. A blank
     * one logs an error and returns with only appContext set.
     */
    public void initialize(Context context, String strServerConfigUrl, String strAdjustToken, String str3) {
        appContext = context;
        if (TextUtils.isEmpty(strServerConfigUrl.trim()) || TextUtils.isEmpty(strAdjustToken.trim())) {
            Log.e("ElbeBexMain", "ElbeBexMain 初始化失败，请确保初始化参数是否正确");
            return;
        }
        adjustToken = strAdjustToken;
        // Throws ClassCastException if the context is not an Activity.
        activity = (Activity) context;
        initAdjust();
        //初始化facebook
        AudienceNetworkAds.initialize(appContext);
        eventLogger = AppEventsLogger.newLogger(appContext);

        prefs = appContext.getSharedPreferences("HwSDK", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Install time is recorded only once. It is committed with the new-day reset, which the
        // first launch always takes because LastLoginTime starts at 0.
        if (prefs.getLong("InstallTime", 0) == 0) {
            prefsEditor.putLong("InstallTime", System.currentTimeMillis());
        }
        boolean isNewDay = isNewDay();
        // A new calendar day clears the stored game count and swap count and sets the stored show
        // time to now. The fields keep their initial values.
        if (isNewDay) {
            Log.i("ElbeBexMain", "onCreate: is new day");
            prefsEditor.putInt("playedGameCount", 0);
            prefsEditor.putLong("lastShowAdTime", System.currentTimeMillis());
            prefsEditor.putInt("todayWatchTimes", 0);
            prefsEditor.commit();
        } else {
            Log.i("ElbeBexMain", "onCreate: is not a new day");
            playedGameCount = prefs.getInt("playedGameCount", 0);
            lastShowAdTime = prefs.getLong("lastShowAdTime", 0);
            todayWatchTimes = prefs.getInt("todayWatchTimes",0);
        }

        boolean hasMaxServerParams = prefs.getBoolean("hasMaxServerParams", false);
        // Cached path: restores everything parseServerConfig stored and starts the ad SDK at once,
        // before any network request.
        if (hasMaxServerParams) {
            Log.i("ElbeBexMain", "preInit: 服务端参数已缓存");
            interToRewardCount = prefs.getString("interChangeToVideoCount", interToRewardCount);
            interToRewardInterval = prefs.getString("interChangeToVideoIntervalTime", interToRewardInterval);
            interAdsInterval = prefs.getString("interadsinteral", interAdsInterval);
            noAdTime = prefs.getString("noadtime", noAdTime);
            noAdsInterval = prefs.getString("hwnoadsinterval", noAdsInterval);
            interAdsCount = prefs.getString("interadscount", interAdsCount);

            bannerAdUnitId = prefs.getString("maxBannerID", bannerAdUnitId);
            interAdUnitId = prefs.getString("maxInterID", interAdUnitId);
            rewardAdUnitId = prefs.getString("maxRewardID", rewardAdUnitId);
            splashAdSwitch = prefs.getString("splashAdSwitch", splashAdSwitch);

            adjustToken = prefs.getString("adjust_token", adjustToken);
            importantToken = prefs.getString("hwImportantToken", importantToken);
            guideFinishToken = prefs.getString("hwGuideFinishToken", guideFinishToken);
            levelToken = prefs.getString("hwLevelToken", levelToken);
            monetizationToken = prefs.getString("hwMonetizationToken", monetizationToken);
            purchaseToken = prefs.getString("hwPurchaseToken", purchaseToken);
            videoHighToken = prefs.getString("hwVideohighToken", videoHighToken);
            videoLowToken = prefs.getString("hwVideolowToken", videoLowToken);
            showCloseToken = prefs.getString("hwShowCloseToken", showCloseToken);

            initAppLovinSdk();
            // Set after the SDK start so that the refresh fetch below does not start it a second
            // time.
            serverParamsCached = true;
        } else {
            Log.i("ElbeBexMain", "preInit: 新安装，向adconfig请求参数");
            requestServerConfig(strServerConfigUrl);
        }

        // With a cache, params are fetched again only on the first launch of each day. That fetch
        // updates fields and prefs but not the running ad SDK.
        if (isNewDay && hasMaxServerParams) {
            Log.i("ElbeBexMain", "preInit: 过了一天，向adconfig请求参数，更新本地存储的值");
            requestServerConfig(strServerConfigUrl);
        }
    }

    /**
     * Compares today's date with the stored LastLoginTime as yyyy-MM-dd strings in the default
     * time zone, and stores the current time when they differ. Because of that write, a second
     * call on the same day returns false.
     */
    private boolean isNewDay() {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String currentTimeStr = format.format(currentTime);
        String lastLoginTimeStr = format.format(prefs.getLong("LastLoginTime", 0));
        Log.i("ElbeBexMain", "isNewDay: lastLoginTime:" + lastLoginTimeStr);
        Log.i("ElbeBexMain", "isNewDay: currentTime:" + currentTimeStr);
        Log.i("ElbeBexMain", "isNewDay: currentTime.equals(lastLoginTime):" + currentTimeStr.equals(lastLoginTimeStr));
        if (!currentTimeStr.equals(lastLoginTimeStr)) {
            prefsEditor.putLong("LastLoginTime", currentTime);
            prefsEditor.commit();
            return true;
        }
        return false;
    }

    public boolean isBannerAdLoaded() {
        Log.i("ElbeBexMain", "isHwBannerAdLoaded: " + bannerLoaded);
        return bannerLoaded;
    }

    /**
     * Counts a played game on every call, then reports true only if an interstitial is ready and
     * the pacing rules pass. The rules are: more than noAdTime seconds since install, at least
     * noAdsInterval seconds since the last show, and either interAdsInterval seconds since the
     * last show or, when interAdsCount is positive, that many counted games. With the defaults
     * 120, 20, 35 and 3, an install 10 minutes old and a last show 25 s ago pass only once
     * playedGameCount reaches 3.
     */
    public boolean isInterAdLoaded() {
        incrementPlayedGameCount();
        interReady = false;
        // A missing InstallTime defaults to now, so the install-age test fails until one is
        // stored.
        if (System.currentTimeMillis() - prefs.getLong("InstallTime", System.currentTimeMillis()) > (Long.parseLong(noAdTime) * 1000)
                && System.currentTimeMillis() - lastShowAdTime >= (Long.parseLong(noAdsInterval) * 1000)
                && (System.currentTimeMillis() - lastShowAdTime >= (Long.parseLong(interAdsInterval) * 1000)
                || (Integer.parseInt(interAdsCount) > 0 && playedGameCount >= Integer.parseInt(interAdsCount)))) {
            interReady = interstitialAd != null && interstitialAd.isReady();
            Log.i("ElbeBexMain", "isHwInterAdLoaded: " + interReady);
            if (interReady) {
                trackAnalyticsEvent("ElbeBex","isInterLoaded", "True");
                return true;
            }
        }
        trackAnalyticsEvent("ElbeBex","isInterLoaded", "False");
        return interReady;
    }

    /**
     * Returns the flag kept by the listener, not the SDK's own readiness, and logs an
     * isRewardLoaded event on every call.
     */
    public boolean isRewardAdLoaded() {
        Log.i("ElbeBexMain", "isHwRewardAdLoaded: " + rewardLoaded);
        if (rewardLoaded) {
            trackAnalyticsEvent("ElbeBex","isRewardLoaded", "True");
        } else {
            trackAnalyticsEvent("ElbeBex","isRewardLoaded", "False");
        }

        return rewardLoaded;
    }

    public void trackAnalyticsEvent(String eventName, String paramName, String paramValue) {
        lastEventLabel = eventName;
        // For example, ("ElbeBex", "InterLoaded", "True") sets lastEventLabel to
        // "ElbeBex:InterLoaded:True" and logs the event "ElbeBex" with InterLoaded=True.
        if (!(paramName == null || "" == paramName || " " == paramName)) {
            lastEventLabel = lastEventLabel + ":" + paramName;
            if (!(paramValue == null || "" == paramValue || " " == paramValue)) {
                lastEventLabel = lastEventLabel + ":" + paramValue;
            }
        }
        Bundle bundle = new Bundle();
        // The event is logged only when both the parameter name and the value are present; the
        // label above is built either way.
        if (!(paramName == null || "" == paramName || " " == paramName || paramValue == null || "" == paramValue || " " == paramValue)) {
            bundle.putString(paramName, paramValue);
            eventLogger.logEvent(eventName, bundle);
        }
    }

    /**
     *
     *  是否启动插屏转激励
     *
     * 1、激励广告加载成功。
     * 2、今天插屏转激励的次数小于配置的次数。
     * 3、距上一次展示广告的时间大于配置的间隔（分钟）。
     */
    private boolean shouldShowRewardInsteadOfInter() {
        // The log line already parses both settings, so a non-numeric value throws here, before
        // the check.
        Log.i("ElbeBexMain", "isInterChangeToReward: isHwRewardAdLoaded " + " todayWatchTimes:" + todayWatchTimes + " Integer.parseInt(interChangeToVideoCount):" + Integer.parseInt(interToRewardCount)
                + " System.currentTimeMillis() - lastShowAdTime:" + (System.currentTimeMillis() - lastShowAdTime) + " Integer.parseInt(interChangeToVideoIntervalTime):" + Integer.parseInt(interToRewardInterval));
        // With interToRewardCount "2", interval "3", todayWatchTimes 1 and a last show 200 s ago,
        // 200000 ms exceeds 180000 ms and the swap happens. The default count "0" never allows a
        // swap. The minute product uses int arithmetic, so intervals above 35791 minutes wrap.
        return isRewardAdLoaded() && todayWatchTimes < Integer.parseInt(interToRewardCount)
                && (System.currentTimeMillis() - lastShowAdTime > Integer.parseInt(interToRewardInterval) * 60 * 1000);
    }

    /**
     * Each increment is persisted with commit, so the count survives restarts within the same day.
     */
    private void incrementPlayedGameCount() {
        playedGameCount ++;
        prefsEditor.putInt("playedGameCount", playedGameCount);
        prefsEditor.commit();
    }


    /**
     * Records the request time and an InterRequest event, then reloads the existing interstitial,
     * or builds one if none exists.
     */
    private void loadInterAd() {
        Log.i("ElbeBexMain", "loadHwInterAd: ");
        interRequestTime = System.currentTimeMillis();
        trackAnalyticsEvent("ElbeBex","InterRequest", "True");
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
        else
        {
            createInterAd();
        }
    }
}
