/*
 * The one callback through which the manager reports a loaded banner.
 */
package hw.ads.listener;

/**
 * Implemented by the game and handed to ElbeBexManager.setBannerListener.
 */
public interface BannerAdListener {
    void onBannerLoadSuccess();
}
