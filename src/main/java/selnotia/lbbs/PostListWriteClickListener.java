/*
 * Opens a kind screen for the current channel with request code 2. A creator gets LbbsEditActivity
 * with the kind id and pm; everyone else gets LbbsViewActivity with only the kind id.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class PostListWriteClickListener implements View.OnClickListener {
    final LbbsPostListActivity activity;
    PostListWriteClickListener(LbbsPostListActivity host) {
        activity = host;
    }
    public final void onClick(View v) {
        if ( activity.isCreator ) {
            Intent in = new Intent(activity,LbbsEditActivity.class);
            in.putExtra("kind_id",activity.kindId);
            in.putExtra("pm",activity.pm);
            activity.startActivityForResult(in,2);
        } else {
            Intent in = new Intent(activity,LbbsViewActivity.class);
            in.putExtra("kind_id",activity.kindId);
            activity.startActivityForResult(in,2);
        }
    }
}
