/*
 * Opens the activity's search dialog on any click; the clicked view is not used.
 */
package selnotia.circle;

import android.view.View;

final class MyCirclesSearchClickListener implements View.OnClickListener {
    final MyCirclesActivity activity;

    MyCirclesSearchClickListener(final MyCirclesActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.showSearchDialog();
    }
}
