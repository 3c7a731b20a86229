/*
 * Each test drives the manager through its public calls as a game would, then checks three kinds
 * of evidence: the recorded listener events, the HwSDK preferences, and the log lines written
 * under each SDK's tag. Most tests start with launch, so the fetch, the SDK start and the first ad
 * loads have finished. One idle after a show is enough to deliver shown, closed and the reload.
 */
package app.elbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;

import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** One test for each job in shared/JOBS.md, run as a game runs it. */
public class JobsTest extends GameTestBase {

    @Test
    public void firstLaunchFetchesConfigStartsServicesAndLoadsAllAds() throws Exception {
        // Only this test uses the shared instance, and before any other manager call.
        useManager(ElbeBexManager.getSharedInstance());
        launch();
        // The country comes from the default locale; RulesTest shows -1 for a locale without one.
        assertEquals("/advertise/tab_json?appid=test&country=US", server.takeRequest().getPath());
        assertTrue(prefs().getBoolean("hasMaxServerParams", false));
        assertEquals("inter-unit", prefs().getString("maxInterID", ""));
        assertTrue(logged("Adjust", "onCreate: appToken=adjust-token"));
        assertTrue(logged("AudienceNetwork", "initialize"));
        // The open event goes to the imp token taken from the fetched config.
        assertTrue(logged("Adjust", "token=imp {hw_open=0}"));
        // All three formats load after a single launch, in this order.
        assertEquals(Arrays.asList("interLoaded", "rewardLoaded", "bannerLoaded"), events);
    }

    @Test
    public void laterLaunchStartsFromCacheAndRefetchesOnANewDay() throws Exception {
        launch();
        // Together with the call below, this leaves playedGameCount at 2, which shows that the
        // count survives a relaunch on the same day.
        manager.isInterAdLoaded();
        events.clear();
        useManager(new ElbeBexManager());
        // No response is queued, yet the ads still load: the cached config is used and the request
        // count stays at 1.
        manager.initialize(Robolectric.buildActivity(Activity.class).setup().get(), configUrl(), "adjust-token", "");
        assertTrue(logged("ElbeBexMain", "preInit: 服务端参数已缓存"));
        // One idle is enough because nothing waits on the network.
        idle();
        assertEquals(Arrays.asList("interLoaded", "rewardLoaded", "bannerLoaded"), events);
        assertEquals(1, server.getRequestCount());
        manager.isInterAdLoaded();
        assertEquals("same day: the count is read back", 2, prefs().getInt("playedGameCount", 0));

        // A last login two days back counts as a new day. initialize resets the game count before
        // any idle, as the next assert shows, and then fetches again.
        prefs().edit().putLong("LastLoginTime", System.currentTimeMillis() - 2 * 86400000L).commit();
        server.enqueue(new MockResponse().setBody(config()));
        useManager(new ElbeBexManager());
        manager.initialize(Robolectric.buildActivity(Activity.class).setup().get(), configUrl(), "adjust-token", "");
        assertEquals(0, prefs().getInt("playedGameCount", -1));
        idleUntil(() -> server.getRequestCount() == 2);
    }

    @Test
    public void emptyUrlOrTokenStartsNothing() {
        // A blank URL and an empty token are each refused with one failure log line, giving 2. No
        // URL is built and Adjust is not started.
        manager.initialize(activity, " ", "adjust-token", "");
        manager.initialize(activity, "appid", "", "");
        assertEquals(2, count("ElbeBexMain", "初始化失败"));
        assertFalse(logged("Adjust", "onCreate"));
        assertFalse(logged("ElbeBexMain", "strURl"));
    }

    @Test
    public void offlineStartRetriesEvery10sUntilOnline() throws Exception {
        manager.initialize(activity, configUrl(), "adjust-token", "");
        // setUp left the network off, so the first 10 s tick only logs that no network is
        // available.
        idleFor(10000);
        assertTrue(logged("ElbeBexMain", "InitSDK: network not available"));
        assertEquals(0, server.getRequestCount());
        server.enqueue(new MockResponse().setBody(config()));
        connectNetwork();
        // The next 10 s tick after connecting finds the network and makes the single fetch.
        idleFor(10000);
        idleUntil(() -> events.contains("interLoaded"));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void interstitialShowsWhenAllowedAndReloadsAfterClose() throws Exception {
        launch();
        installedLongAgo();
        events.clear();
        assertTrue(manager.isInterAdLoaded());
        manager.showInterAd();
        idle();
        // AppLovin's close reports false, and each close triggers a reload.
        assertEquals(Arrays.asList("interShown", "interClosed:false", "interLoaded"), events);
        // A click never happens on its own here, so it is fired through the ad's listener.
        adListener("interstitialAd").onAdClicked(new MaxAd("inter-unit", MaxAdFormat.INTERSTITIAL));
        assertTrue(events.contains("interClicked"));
    }

    @Test
    public void interstitialTurnsIntoRewardWhoseCloseReachesTheInterstitialListener() throws Exception {
        // With ae at 1, showInterAd plays a rewarded video instead. Its close reaches the
        // interstitial listener, no rewardCompleted is recorded, and the watch counter and scene
        // are saved.
        launch("ae", "1");
        events.clear();
        manager.showInterAd();
        idle();
        assertEquals(Arrays.asList("rewardStarted", "interClosed:false", "rewardLoaded"), events);
        assertEquals(1, prefs().getInt("todayWatchTimes", 0));
        assertEquals("test", prefs().getString("RewardScene", ""));
    }

    @Test
    public void rewardedVideoCompletesClosesOnceAndReloads() throws Exception {
        launch();
        events.clear();
        assertTrue(manager.isRewardAdLoaded());
        manager.showRewardAdForScene("shop");
        idle();
        assertEquals(Arrays.asList("rewardStarted", "rewardCompleted", "rewardClosed", "rewardLoaded"), events);
        // The scene name reaches the Facebook event as the RewardSuccess value.
        assertTrue(logged("AppEventsLogger", "logEvent: ElbeBex RewardSuccess=shop"));
    }

    @Test
    public void bannerSitsAtTheBottomAndHidesAndShows() throws Exception {
        launch();
        assertTrue(events.contains("bannerLoaded"));
        assertTrue(manager.isBannerAdLoaded());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is added as the last child of the content view.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof MaxAdView);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        // 50 on a default-size screen; RulesTest shows 90 on xlarge.
        assertEquals(50, params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // Hiding stops the banner's auto-refresh as well as setting it to GONE.
        manager.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(logged("AppLovin", "stopAutoRefresh"));
        manager.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void analyticsReachAdjustFacebookAndFirebase() throws Exception {
        launch();
        installedLongAgo();
        manager.trackAnalyticsEvent("Level", "level", "3");
        assertTrue(logged("AppEventsLogger", "logEvent: Level level=3"));
        manager.logSplashAnalytic();
        manager.trackCloseEvent("closed");
        assertTrue(logged("Adjust", "token=imp {ElbeBex=Admob_SP_Android}"));
        assertTrue(logged("Adjust", "token=close {ElbeBex=closed}"));
        manager.isInterAdLoaded();
        manager.showInterAd();
        // 40 ms of looper time lets the show's follow-up events, including the revenue ones, run.
        idleFor(40);
        assertTrue(logged("Adjust", "token=close {ElbeBex=AppLovin_Inter_Android_Show}"));
        assertTrue(logged("Adjust", "token=imp {ElbeBex=AppLovin_Inter_Android}"));
        assertTrue(logged("Adjust", "token=close {ElbeBex=AppLovin_Inter_Android_Close}"));
        // The revenue value, 0.0 here, is appended to the network and format name.
        assertTrue(logged("Adjust", "token=imp {HwLTVRevenue=AppLovin_Inter_Android_0.0}"));
        // Only the first Firebase line is checked; it carries the impression revenue parameters.
        String firebase = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        for (String part : new String[] {"Ad_Impression_Revenue1", "value=0.0", "currency=USD", "adNetwork=AppLovin", "adFormat=INTER"}) {
            assertTrue(firebase, firebase.contains(part));
        }
    }

    @Test
    public void activityResumeAndPauseReachAdjust() {
        // No launch: the lifecycle hooks are in place after initialize even with no config
        // fetched.
        manager.initialize(activity, configUrl(), "adjust-token", "");
        controller.pause().resume();
        assertTrue(logged("Adjust", "onPause: session paused"));
        assertTrue(logged("Adjust", "onResume: session resumed"));
    }

    @Test
    public void configMissingARequiredKeyStoresNothing() throws Exception {
        manager.initialize(activity, configUrl(), "adjust-token", "");
        // A missing top-level token makes the whole config rejected, unlike a missing unit ID in
        // RulesTest, which is only logged.
        manager.parseServerConfig(config("hwShowCloseToken", null));
        assertFalse(prefs().contains("hasMaxServerParams"));
        assertFalse(prefs().contains("maxInterID"));
    }
}
