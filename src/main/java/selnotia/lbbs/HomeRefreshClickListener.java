/*
 * Click handler that reloads the user home data from the network through the activity's
 * loadNetData.
 */
package selnotia.lbbs;

import android.view.View;

final class HomeRefreshClickListener implements View.OnClickListener {
    final LbbsUserHomeActivity activity;

    HomeRefreshClickListener(  LbbsUserHomeActivity a) {
        activity = a;     
    }


    public void onClick(View v) {
        activity.loadNetData();
    }
}
