package selnotia.basic;

import android.view.View;

final class ShopListSwitchListener implements View.OnClickListener {
    final ShopListActivity activity;

    ShopListSwitchListener(ShopListActivity shopListActivity) {
        this.activity = shopListActivity;
    }

    /**
     * When the method ends, the spinner is hidden and the info view is
     * shown.
     */
    public final void onClick(View v) {
        this.activity.loadingGpsView.setVisibility(View.VISIBLE);
        this.activity.gpsInfoView.setVisibility(View.GONE);
        this.activity.loadLocation();
        this.activity.loadingGpsView.setVisibility(View.GONE);
        this.activity.gpsInfoView.setVisibility(View.VISIBLE);
    }
}
