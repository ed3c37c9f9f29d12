/*
 * Click listener that closes the given HttpImActivity by calling finish on it.
 */
package selnotia.basic;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final HttpImActivity activity;

    FinishClickListener(HttpImActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
