package selnotia.basic;

import android.view.View;

final class ShopListSwitchListener implements View.OnClickListener {
    final ShopListActivity activity;

    ShopListSwitchListener(ShopListActivity shopListActivity) {
        this.activity = shopListActivity;
    }

    /**
     * 0 is VISIBLE and 8 is GONE. When the method ends, the spinner is hidden and the info view is
     * shown.
     */
    public final void onClick(View v) {
        this.activity.loadingGpsView.setVisibility(0);
        this.activity.gpsInfoView.setVisibility(8);
        this.activity.recycleImages();
        this.activity.loadingGpsView.setVisibility(8);
        this.activity.gpsInfoView.setVisibility(0);
    }
}
