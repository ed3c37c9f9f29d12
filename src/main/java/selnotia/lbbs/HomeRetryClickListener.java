/*
 * Click handler that retries loading the user home data by calling loadNetData.
 */
package selnotia.lbbs;

import android.view.View;

final class HomeRetryClickListener implements View.OnClickListener {
    final LbbsUserHomeActivity activity;
    HomeRetryClickListener(LbbsUserHomeActivity a) {
        activity = a;
    }

    public void onClick(View v2) {
        activity.loadNetData();
    }
}
