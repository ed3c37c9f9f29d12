/*
 * Opens the member list of the current channel. It passes the kind id and the same channel kind
 * string that the join listener uses.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

import selnotia.pindao.PindaoMemsActivity;

final class PostListMembersClickListener implements View.OnClickListener {

    final LbbsPostListActivity activity;
    PostListMembersClickListener(LbbsPostListActivity host) {
        activity = host;
    }

    public final void onClick(View v) {
        Intent in = new Intent(activity,PindaoMemsActivity.class);
        in.putExtra("id",activity.kindId);
        in.putExtra("kind","huashuo_pd");

        activity.startActivity(in);
    }
}
