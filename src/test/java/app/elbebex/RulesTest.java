/*
 * Each test isolates one rule of the manager: URL building, config parsing, the interstitial gate,
 * reward substitution, callback spacing, reload and retry timing, and banner size. Since setUp
 * leaves the network off, initialize with a bare appid fetches nothing. Several tests call
 * parseServerConfig directly to change a rule's inputs partway through.
 */
package app.elbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The rules that the jobs rest on, each case on a path of its own. */
public class RulesTest extends GameTestBase {

    @Test
    public void configUrlIsBuiltFromAnAppidOrTakenWhole() {
        // A short numeric string becomes an appid in the built URL, while the 20-letter string is
        // used whole as the URL; either way the country is appended.
        manager.initialize(activity, "12345", "adjust-token", "");
        assertTrue(logged("ElbeBexMain", "strURl:https://console.adconfig.example/advertise/tab_json?appid=12345&country=US"));
        new ElbeBexManager().initialize(activity, "abcdefghijklmnopqrst", "adjust-token", "");
        assertTrue(logged("ElbeBexMain", "strURl:abcdefghijklmnopqrst&country=US"));
    }

    @Test
    @Config(qualifiers = "fr")
    public void aLocaleWithoutCountrySendsMinusOne() {
        manager.initialize(activity, "12345", "adjust-token", "");
        // The fr locale has no country, so -1 is sent.
        assertTrue(logged("ElbeBexMain", "appid=12345&country=-1"));
    }

    @Test
    public void aMissingAdUnitIdIsOnlyLogged() throws Exception {
        manager.initialize(activity, "12345", "adjust-token", "");
        // A missing reward unit still stores the config, with an empty reward ID and a log line.
        manager.parseServerConfig(config("mb", null));
        assertTrue(prefs().getBoolean("hasMaxServerParams", false));
        assertEquals("", prefs().getString("maxRewardID", null));
        assertTrue(logged("ElbeBexMain", "没有激励id"));
    }

    @Test
    public void interstitialCheckFollowsInstallTimeGapIntervalAndGameCount() throws Exception {
        // aa is 3600 and the install time is now, so the check fails and showInterAd loads instead
        // of showing.
        launch("aa", "3600");
        assertFalse("inside the no-ad time after install", manager.isInterAdLoaded());
        manager.showInterAd();
        assertTrue("not allowed: loads instead", logged("ElbeBexMain", "loadHwInterAd"));
        installedLongAgo();
        manager.parseServerConfig(config("ad", "60"));
        manager.updateLastShowTime();
        assertFalse("too soon after a show", manager.isInterAdLoaded());
        // Each parse starts again from the defaults, so ad is back to 0 here and only the interval
        // and game count still apply.
        manager.parseServerConfig(config("ab", "3600", "ac", "0"));
        assertFalse("interval not passed, game count 0 ignored", manager.isInterAdLoaded());
        manager.parseServerConfig(config("ab", "3600", "ac", "5"));
        assertTrue("allowed by the game count", manager.isInterAdLoaded());
        // The count reaches the configured 5 through this test's checks and show call.
        assertEquals(5, prefs().getInt("playedGameCount", 0));
    }

    @Test
    public void rewardReplacesTheInterstitialOnlyUnderTheDailyCount() throws Exception {
        // ae is 1, so the first showInterAd is replaced by a reward video and the second, over the
        // daily count, shows a real interstitial.
        launch("ae", "1");
        installedLongAgo();
        manager.showInterAd();
        idle();
        assertEquals(0, count(events, "interShown"));
        manager.showInterAd();
        idle();
        assertEquals(1, count(events, "interShown"));
    }

    @Test
    public void rewardReplacesTheInterstitialOnlyAfterTheInterval() throws Exception {
        // af is 5 and a show was just recorded, so substitution is not yet allowed: a real
        // interstitial shows and the watch counter stays at 0.
        launch("ae", "1", "af", "5");
        installedLongAgo();
        manager.updateLastShowTime();
        manager.showInterAd();
        idle();
        assertEquals(1, count(events, "interShown"));
        assertEquals(0, prefs().getInt("todayWatchTimes", 0));
    }

    @Test
    public void rewardShownForAnInterstitialThatFailsToDisplayClosesTheInterstitial() throws Exception {
        launch("ae", "1");
        events.clear();
        manager.showInterAd();
        // A rewarded video standing in for an interstitial that fails to display reports only the
        // interstitial's close.
        adListener("rewardedAd").onAdDisplayFailed(new MaxAd("reward-unit", MaxAdFormat.REWARDED), new MaxError(-1));
        assertEquals(Collections.singletonList("interClosed:false"), events);
    }

    @Test
    public void oneRewardCallbackPerShowAndNoneWithin3s() throws Exception {
        launch();
        manager.showRewardAdForScene("shop");
        idle();
        manager.showRewardAdForScene("shop");
        idle();
        assertEquals(2, count(events, "rewardStarted"));
        assertEquals(1, count(events, "rewardCompleted"));
        assertEquals(1, count(events, "rewardClosed"));
        assertTrue(logged("ElbeBexMain", "send callback too fast"));
    }

    @Test
    public void rewardClosedBeforeTheRewardOnlyCloses() throws Exception {
        launch();
        events.clear();
        MaxRewardedAdListener listener = (MaxRewardedAdListener) adListener("rewardedAd");
        MaxAd ad = new MaxAd("reward-unit", MaxAdFormat.REWARDED);
        // A hide that comes before any reward gives only rewardClosed.
        listener.onRewardedVideoStarted(ad);
        listener.onAdHidden(ad);
        assertEquals(Arrays.asList("rewardStarted", "rewardClosed"), events);
    }

    @Test
    public void rewardNotReadyIsRecreatedAndLoaded() throws Exception {
        // An empty reward unit is never ready, so showing recreates and reloads it, and that load
        // fails.
        launch("mb", "");
        events.clear();
        manager.showRewardAdForScene("shop");
        idle();
        assertTrue(logged("ElbeBexMain", "reward is not ready reload"));
        assertEquals(Collections.singletonList("rewardLoadFailed"), events);
    }

    @Test
    public void rewardAskedForBeforeTheAdSdkStartsShowsNothing() {
        // Offline, the ad SDK never starts, so no ad shows and no callback fires.
        manager.initialize(activity, "12345", "adjust-token", "");
        manager.showRewardAdForScene("shop");
        idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void adUnitIdsShorterThan5CharactersCreateNoInterstitialOrBanner() throws Exception {
        // Four-character IDs create no interstitial or banner, so only the reward ad loads.
        launch("mc", "1234", "md", "abcd");
        assertEquals(Collections.singletonList("rewardLoaded"), events);
        assertFalse(logged("AppLovin", "INTER loadAd"));
        assertFalse(logged("AppLovin", "BANNER loadAd"));
    }

    @Test
    public void failedInterstitialLoadRetriesAfter2ThenAfter4Seconds() throws Exception {
        // Five spaces pass the length check, so the interstitial is created, but its load fails.
        // The retries come at 2 s and then 4 s later: the second failure is at 2000 ms, there is
        // none by 5000 ms, and the third is at 6000 ms.
        launch("mc", "     ");
        assertEquals(1, count(events, "interLoadFailed"));
        assertTrue(logged("AppEventsLogger", "InterLoadedFailedTime=0"));
        idleFor(2000);
        assertEquals(2, count(events, "interLoadFailed"));
        idleFor(3000);
        assertEquals(2, count(events, "interLoadFailed"));
        idleFor(1000);
        assertEquals(3, count(events, "interLoadFailed"));
    }

    @Test
    public void analyticsEventWithoutKeyOrValueSendsNothing() {
        manager.initialize(activity, "12345", "adjust-token", "");
        // An empty key or a null value drops the event before anything is logged.
        manager.trackAnalyticsEvent("Level", "", "3");
        manager.trackAnalyticsEvent("Level", "level", null);
        assertFalse(logged("AppEventsLogger", "Level"));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void bannerIs90dpHighOnTablets() throws Exception {
        launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(90, content.getChildAt(content.getChildCount() - 1).getLayoutParams().height);
    }
}
