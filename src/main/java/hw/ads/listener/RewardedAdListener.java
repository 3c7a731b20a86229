/*
 * Rewarded-video callbacks from the manager. Completed, where the game grants the reward, comes
 * between Started and Closed and is skipped when the video is closed early.
 */
package hw.ads.listener;

/**
 * Implemented by the game and handed to ElbeBexManager.setRewardListener.
 */
public interface RewardedAdListener {
    void onRewardedVideoLoadSuccess();

    void onRewardedVideoLoadFailure();

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();

    void onRewardedVideoClicked();
}
