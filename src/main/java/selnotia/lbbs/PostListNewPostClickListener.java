/*
 * Opens the new-post screen for the current channel, passing its id and name under the same extra
 * keys that KindClickListener3 uses.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class PostListNewPostClickListener implements View.OnClickListener {
    final LbbsPostListActivity activity;
    PostListNewPostClickListener(LbbsPostListActivity host) {
        activity=host;
    }
    public final void onClick(View v) {
        Intent in = new Intent(activity,LbbsNewPostActivity.class);
        in.putExtra("kind_id",activity.kindId);
        in.putExtra("kind",activity.kindName);
        activity.startActivity(in);
    }
}
