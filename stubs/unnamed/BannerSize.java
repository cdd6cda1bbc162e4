// Stand-in for the ad SDK's banner sizes, in dp.
package unnamed;

public enum BannerSize {
    STANDARD(320, 50);

    final int width;
    final int height;

    BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
