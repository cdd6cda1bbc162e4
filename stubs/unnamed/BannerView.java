// Stand-in for the ad SDK's banner: a plain box of its size that loads with an active network.
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class BannerView extends View {
    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
        setBackgroundColor(0xFFE0E0E0);
    }

    public void setAdSize(BannerSize size) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density), (int) (size.height * density)));
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadBanner(BannerRequest request) {
        post(() -> {
            if (NetworkUtil.isConnected(getContext())) {
                listener.onLoaded();
            } else {
                listener.onFailedToLoad(2); // network error
            }
        });
    }
}
