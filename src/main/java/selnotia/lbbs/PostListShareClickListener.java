/*
 * Shows the shared share dialog when clicked, passing the activity as both of the first two
 * arguments and null as the third.
 */
package selnotia.lbbs;

import android.view.View;

import selnotia.widget.CSShareLayout;

final class PostListShareClickListener implements View.OnClickListener {
    final LbbsPostListActivity activity;
    PostListShareClickListener(LbbsPostListActivity host) {
        activity = host;
    }
    public final void onClick(View v) {
        CSShareLayout.showShareDialog(activity,activity,null);
    }
}
