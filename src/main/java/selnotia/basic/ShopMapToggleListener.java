/*
 * One button with two roles: outside correction mode it opens the location dialog, and once
 * correctionPending is set it submits the correction.
 */
package selnotia.basic;

import android.view.View;

final class ShopMapToggleListener implements View.OnClickListener {
    final ShopMapActivity activity;

    ShopMapToggleListener(ShopMapActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (!activity.correctionPending) {
            activity.showLocationDialog();
        } else {
            activity.submitCorrection();
        }
    }
}
