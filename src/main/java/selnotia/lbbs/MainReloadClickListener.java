/*
 * Click listener that calls refreshData on the main activity, with no history save step.
 */
package selnotia.lbbs;

import android.view.View;

final class MainReloadClickListener implements View.OnClickListener {
    final LbbsMainActivity activity;

    MainReloadClickListener(LbbsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.refreshData();
    }
}
