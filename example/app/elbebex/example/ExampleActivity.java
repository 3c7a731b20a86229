/*
 * Drives the demo only from manager callbacks. The first interstitial load starts the round timer,
 * each interstitial close starts the next round, and the third round switches to the rewarded
 * video. round is read and changed only on the main looper: the delayed runnable is posted there.
 */
package app.elbebex.example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.elbebex.ElbeBexManager;
import hw.ads.listener.BannerAdListener;
import hw.ads.listener.InterstitialAdListener;
import hw.ads.listener.RewardedAdListener;

/**
 * The game's part: it hands its listeners to the manager, starts it with the config URL that it is
 * launched with, and shows the ads as their callbacks arrive: the banner once loaded, then after
 * each round of 2 s an interstitial break, twice, and a rewarded video for the shop.
 */
public class ExampleActivity extends Activity implements InterstitialAdListener, RewardedAdListener, BannerAdListener {
    public static final String EXTRA_CONFIG_URL = "configUrl";
    private static final String TAG = "ExampleGame";

    /**
     * The process-wide instance, so a second launch of this activity reaches the same manager as
     * the first.
     */
    private final ElbeBexManager ads = ElbeBexManager.getSharedInstance();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Rounds finished so far; 0 means the first round's timer has not yet fired.
     */
    private int round;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ads.setInterstitialListener(this);
        ads.setRewardListener(this);
        ads.setBannerListener(this);
        // The listeners are set first so that the load callbacks that follow initialize reach this
        // activity.
        ads.initialize(this, getIntent().getStringExtra(EXTRA_CONFIG_URL), "demoadjusttoken", "");
    }

    private void playRound() {
        // Each call waits 2000 ms, then counts a round. Rounds 1 and 2 show an interstitial if one
        // is ready, round 3 shows the shop's rewarded video, and later rounds show nothing.
        // Closing interstitial 1 leads to round 2 and closing interstitial 2 leads to round 3. If
        // no ad is ready, the chain stops: only the first load and a close schedule another round.
        handler.postDelayed(() -> {
            round++;
            Log.i(TAG, "round " + round + " over");
            if (round <= 2 && ads.isInterAdLoaded()) {
                ads.showInterAd();
            } else if (round == 3 && ads.isRewardAdLoaded()) {
                ads.showRewardAdForScene("shop");
            }
        }, 2000);
    }

    @Override
    public void onBannerLoadSuccess() {
        Log.i(TAG, "onBannerLoadSuccess");
        ads.showBanner();
    }

    @Override
    public void onInterstitialLoaded() {
        Log.i(TAG, "onInterstitialLoaded");
        // Reloads after each close also arrive here; the check keeps them from starting a second
        // chain of rounds.
        if (round == 0) {
            playRound();
        }
    }

    @Override
    public void onInterstitialLoadFailed() {
        Log.i(TAG, "onInterstitialLoadFailed");
    }

    @Override
    public void onInterstitialShown() {
        Log.i(TAG, "onInterstitialShown");
    }

    @Override
    public void onInterstitialClicked() {
        Log.i(TAG, "onInterstitialClicked");
    }

    @Override
    public void onInterstitialClosed(boolean isFbOrAdmob) {
        Log.i(TAG, "onInterstitialClosed: " + isFbOrAdmob);
        // This also fires when a rewarded video was shown in place of the interstitial. The flag
        // is only logged.
        playRound();
    }

    @Override
    public void onRewardedVideoLoadSuccess() {
        Log.i(TAG, "onRewardedVideoLoadSuccess");
    }

    @Override
    public void onRewardedVideoLoadFailure() {
        Log.i(TAG, "onRewardedVideoLoadFailure");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.i(TAG, "onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.i(TAG, "onRewardedVideoCompleted: the player gets the reward");
    }

    @Override
    public void onRewardedVideoClosed() {
        Log.i(TAG, "onRewardedVideoClosed");
    }

    @Override
    public void onRewardedVideoClicked() {
        Log.i(TAG, "onRewardedVideoClicked");
    }
}
