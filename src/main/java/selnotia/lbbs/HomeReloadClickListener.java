/*
 * Click handler that calls loadNetData, the same action as the refresh and retry handlers.
 */
package selnotia.lbbs;

import android.view.View;

final class HomeReloadClickListener implements View.OnClickListener {
    final LbbsUserHomeActivity activity;
    HomeReloadClickListener(LbbsUserHomeActivity a) {
        activity = a;
    }

    public void onClick(View v2) {
        activity.loadNetData();
    }
}
