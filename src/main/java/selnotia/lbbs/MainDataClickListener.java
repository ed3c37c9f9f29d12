/*
 * Click listener that opens the main activity's share dialog through showShareDialog.
 */
package selnotia.lbbs;

import android.view.View;

final class MainDataClickListener implements View.OnClickListener {
    final LbbsMainActivity activity;

    MainDataClickListener(LbbsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showShareDialog();
    }
}
