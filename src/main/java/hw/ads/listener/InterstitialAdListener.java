/*
 * Callbacks for an interstitial's load, load failure, show, click and close; the close also
 * follows a rewarded video shown in its place.
 */
package hw.ads.listener;

/**
 * Implemented by the game and handed to ElbeBexManager.setInterstitialListener.
 */
public interface InterstitialAdListener {
    void onInterstitialLoaded();

    void onInterstitialLoadFailed();

    void onInterstitialShown();

    void onInterstitialClicked();

    void onInterstitialClosed(boolean isFbOrAdmob);
}
