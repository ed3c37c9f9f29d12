/*
 * Locate button handler that shows the transit plan and then calls zoomToFit on the map activity.
 */
package selnotia.basic;

import android.view.View;

final class ShopMapLocateListener implements View.OnClickListener {
    final ShopMapActivity activity;

    ShopMapLocateListener(ShopMapActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.showTransitPlan(true);
        activity.zoomToFit();
    }
}
