// Stand-in for the ad SDK's banner listener: empty callbacks to override.
package unnamed;

public abstract class BannerListener {
    public void onLoaded() {
    }

    public void onFailedToLoad(int errorCode) {
    }
}
