/*
 * Close button handler that finishes ShopMapActivity and so leaves the map screen.
 */
package selnotia.basic;

import android.view.View;

final class ShopMapCloseListener implements View.OnClickListener {
    final ShopMapActivity activity;

    ShopMapCloseListener(ShopMapActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
