// Stand-in for the ad SDK's network/ad-data callback interface (the ad SDK is not served anywhere
// reachable). No ads are loaded, so nothing in the stand-in calls these.
package app.ads.listener;

public interface NetworkAdListener {

    void onAdDataDownloaded();

    void onInternetConnected();

    void onInternetDisconnected();
}
