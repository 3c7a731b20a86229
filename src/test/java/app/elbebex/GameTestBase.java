/*
 * Each test gets a fresh Robolectric Activity, a new ElbeBexManager with this class as all three
 * listeners, a zeroed static callback stamp and no network. Tests then call launch, which queues a
 * config on the MockWebServer, connects the network and initializes. Listener callbacks are
 * recorded as short strings in events. What the manager and the SDKs did is read from ShadowLog by
 * tag and from the HwSDK preferences. Reflection reaches private fields of the manager.
 */
package app.elbebex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;

import hw.ads.listener.BannerAdListener;
import hw.ads.listener.InterstitialAdListener;
import hw.ads.listener.RewardedAdListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Plays the game's part: an Activity, the three listeners recording what reaches them, and a
 * local server for the ad config.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase implements InterstitialAdListener, RewardedAdListener, BannerAdListener {
    /**
     * Kept in call order; tests compare whole lists and clear it after launch to look at one
     * action only.
     */
    protected final List<String> events = new ArrayList<>();
    protected final MockWebServer server = new MockWebServer();
    /**
     * Kept so that tests can drive the activity's lifecycle, such as pause and resume.
     */
    protected ActivityController<Activity> controller;
    protected Activity activity;
    protected ElbeBexManager manager;

    @Before
    public void setUp() throws Exception {
        // The reward callback window is static; each test starts as a fresh process would.
        Field stamp = ElbeBexManager.class.getDeclaredField("lastCallbackStamp");
        stamp.setAccessible(true);
        stamp.setLong(null, 0);
        // setup takes the activity through create, start and resume, so it is in the resumed state
        // before initialize is called.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        // The shared instance lives as long as the JVM, so each test but the first launch's
        // takes a manager of its own.
        useManager(new ElbeBexManager());
        // Robolectric starts online; each test goes online only when it needs the server.
        connectivity().setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Tests call this again to switch managers. events keeps accumulating across the switch unless
     * it is cleared.
     */
    protected void useManager(ElbeBexManager m) {
        manager = m;
        manager.setInterstitialListener(this);
        manager.setRewardListener(this);
        manager.setBannerListener(this);
    }

    /** The config that the server sends, with conf or top-level keys replaced, or dropped for null. */
    protected static String config(String... pairs) throws Exception {
        // The defaults: every conf value is a string, all "0" except ac, which is "3", and unit
        // IDs long enough to be used.
        JSONObject conf = new JSONObject().put("ae", "0").put("af", "0").put("ab", "0").put("aa", "0")
                .put("ad", "0").put("ac", "3").put("ce", "0")
                .put("mb", "reward-unit").put("mc", "inter-unit").put("md", "banner-unit");
        JSONObject json = new JSONObject().put("conf", conf).put("adjust_token", "adj")
                .put("hwImportantToken", "imp").put("hwGuideFinishToken", "guide").put("hwLevelToken", "level")
                .put("hwMonetizationToken", "money").put("hwPurchaseToken", "buy")
                .put("hwVideohighToken", "high").put("hwVideolowToken", "low").put("hwShowCloseToken", "close");
        // Pairs must come as key then value; an odd count throws on pairs[i + 1]. A key already in
        // conf is changed there, and any other key goes to the top level. For example, ("mb",
        // null) drops the reward unit and ("hwShowCloseToken", null) drops a top-level token.
        for (int i = 0; i < pairs.length; i += 2) {
            JSONObject target = conf.has(pairs[i]) ? conf : json;
            if (pairs[i + 1] == null) {
                target.remove(pairs[i]);
            } else {
                target.put(pairs[i], pairs[i + 1]);
            }
        }
        return json.toString();
    }

    protected String configUrl() {
        // The manager appends the country to this URL, so the server sees appid=test&country=US.
        return server.url("/advertise/tab_json?appid=test").toString();
    }

    /** A first launch online, with the config changed as given, until AppLovin has started. */
    protected void launch(String... pairs) throws Exception {
        // Each fetch takes one queued response, so a test that expects a refetch queues another.
        server.enqueue(new MockResponse().setBody(config(pairs)));
        connectNetwork();
        manager.initialize(activity, configUrl(), "adjust-token", "");
        // Waits for the SDK-start log line, which comes after the fetch on the HTTP thread has
        // been parsed.
        idleUntil(() -> logged("ElbeBexMain", "onSdkInitialized: "));
    }

    private static ShadowConnectivityManager connectivity() {
        return shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    protected static void connectNetwork() {
        // The same connected Wi-Fi state that ExampleHost sets; setUp starts with none.
        connectivity().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected static void idle() {
        // Runs the tasks that are due now without moving the looper clock, so delayed retries stay
        // pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        // Moves the looper clock forward and runs the tasks that fall due on the way, such as the
        // 10 s offline retry or the 2 s and 4 s reload waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds, while the HTTP thread does its part. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 10 s of wall-clock time. The main looper is idled before each check, and the sleep lets
        // the HTTP thread deliver its response.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    protected SharedPreferences prefs() {
        // The manager's preferences file; mode 0 is private.
        return activity.getSharedPreferences("HwSDK", 0);
    }

    /** Moves the install time out of the no-ad time after install. */
    protected void installedLongAgo() {
        // Sets the install time to one day before now.
        prefs().edit().putLong("InstallTime", System.currentTimeMillis() - 86400000L).commit();
    }

    protected static long count(String tag, String text) {
        // Counts messages that contain text anywhere, so a short text such as "onCreate" also
        // matches longer lines.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    protected static boolean logged(String tag, String text) {
        return count(tag, text) > 0;
    }

    protected static long count(List<String> list, String event) {
        // Needs an exact match, unlike the log counts.
        return list.stream().filter(event::equals).count();
    }

    /** The listener that the manager set on its AppLovin ad (interstitialAd or rewardedAd). */
    protected MaxAdListener adListener(String adField) throws Exception {
        // Reads the manager's private ad field and then the field named listener declared on the
        // ad's superclass, so this depends on that class layout. Tests use the result to fire
        // callbacks the ad never fires by itself here, such as clicks, display failures or a hide
        // before the reward.
        Field field = ElbeBexManager.class.getDeclaredField(adField);
        field.setAccessible(true);
        Object ad = field.get(manager);
        Field listener = ad.getClass().getSuperclass().getDeclaredField("listener");
        listener.setAccessible(true);
        return (MaxAdListener) listener.get(ad);
    }

    @Override public void onInterstitialLoaded() { events.add("interLoaded"); }
    @Override public void onInterstitialLoadFailed() { events.add("interLoadFailed"); }
    @Override public void onInterstitialShown() { events.add("interShown"); }
    @Override public void onInterstitialClicked() { events.add("interClicked"); }
    /**
     * The flag is kept in the string, so tests compare against interClosed:false.
     */
    @Override public void onInterstitialClosed(boolean isFbOrAdmob) { events.add("interClosed:" + isFbOrAdmob); }
    @Override public void onRewardedVideoLoadSuccess() { events.add("rewardLoaded"); }
    @Override public void onRewardedVideoLoadFailure() { events.add("rewardLoadFailed"); }
    @Override public void onRewardedVideoStarted() { events.add("rewardStarted"); }
    @Override public void onRewardedVideoCompleted() { events.add("rewardCompleted"); }
    @Override public void onRewardedVideoClosed() { events.add("rewardClosed"); }
    @Override public void onRewardedVideoClicked() { events.add("rewardClicked"); }
    @Override public void onBannerLoadSuccess() { events.add("bannerLoaded"); }
}
