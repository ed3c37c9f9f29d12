/*
 * Runs when an edit completes: calls the activity's finish hook, then clears its editing flag and
 * hides the loading layout.
 */
package selnotia.lbbs;

import android.view.View;

final class EditCompleteRunnable implements Runnable {
    final LbbsEditActivity activity;
    EditCompleteRunnable(LbbsEditActivity a) {
        activity=  a;
    }
    public void run()
    {
        activity.onEditFinished();
        activity.editing = false;
        activity.loadingLayout.setVisibility(View.GONE);
    }
}
