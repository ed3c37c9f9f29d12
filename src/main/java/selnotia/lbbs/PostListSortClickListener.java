package selnotia.lbbs;

import android.view.View;
import android.widget.Toast;

final class PostListSortClickListener implements View.OnClickListener {
    final LbbsPostListActivity activity;
    PostListSortClickListener(LbbsPostListActivity host) {
        activity=host;
    }
    /**
     * Moves to the next sort order, wrapping around. With three sortTitleIds, index 2 becomes 3
     * and then 0. sortTitles must be at least as long as sortTitleIds, because it is indexed with
     * the result. State is then reset and posts reload.
     */
    public final void onClick(View v) {
        activity.sortIndex++;
        activity.sortIndex%=activity.sortTitleIds.length;
        Toast.makeText(activity,activity.sortTitles[activity.sortIndex],Toast.LENGTH_SHORT).show();
        activity.resetState();
        activity.loadPosts();

    }
}
