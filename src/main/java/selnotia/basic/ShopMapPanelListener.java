/*
 * Toggles the bus line panel: hiding it does nothing else, while showing it also calls zoomToFit
 * and then centres the map on the shop coordinates.
 */
package selnotia.basic;

import android.view.View;

final class ShopMapPanelListener implements View.OnClickListener {
    final ShopMapActivity activity;

    ShopMapPanelListener(ShopMapActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (activity.busLineView.getVisibility() == View.VISIBLE) {
            activity.busLineView.setVisibility(View.GONE);
        } else {
            activity.busLineView.setVisibility(View.VISIBLE);
            // centerMap runs after zoomToFit, so the final centre is the shop whatever zoomToFit
            // chose.
            activity.zoomToFit();
            activity.centerMap(activity.gpsLng, activity.gpsLat);
        }
    }
}
