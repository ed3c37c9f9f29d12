/*
 * Click listener whose onClick does nothing, so the view takes clicks without any action.
 */
package selnotia.lbbs;

import android.view.View;

final class HomeNoopClickListener implements View.OnClickListener {
    final LbbsUserHomeActivity activity;
    HomeNoopClickListener(LbbsUserHomeActivity a) {
        activity = a;
    }
    public void onClick( View v ) {
    }
}
