/*
 * Joins the current channel when clicked. It builds a PindaoItem from the activity's kind id,
 * image id and name, then adds and saves it through pdManager.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import selnotia.pindao.PindaoItem;
import selnotia.huashuo.R;

final class PostListJoinClickListener implements View.OnClickListener {
    final LbbsPostListActivity activity;

    PostListJoinClickListener(LbbsPostListActivity host) {
        activity=host;
    }

    public final void onClick(View v) {
        boolean result = true;

        PindaoItem pit = new PindaoItem();
        pit.pindaoId = activity.kindId;
        pit.imageId = activity.imgId;
        pit.kind = "huashuo_pd";
        pit.title = activity.kindName;

        // setPindaoList runs only if addPindao succeeded, and the success steps run only if both
        // returned true. On failure nothing is shown.
        result = activity.pdManager.addPindao(pit);
        if ( result ) {
            result = activity.pdManager.setPindaoList(null);
        }

        if ( result ) {
            Toast.makeText(activity,activity.getApplicationContext().
                    getString(R.string.lbbs_join_success), Toast.LENGTH_SHORT).show();

            // After success, the change is synced, the join button is hidden, and a broadcast is
            // sent whose action comes from a string resource, so listening screens reload their
            // channel lists.
            activity.pdManager.syncToNetwork();
            activity.joinButton.setVisibility(View.GONE);

            String refreshActionStr = activity.getApplicationContext().
                    getResources().getString(R.string.pindao_list_need_refresh);
            Intent refreshBroadcast = new Intent(refreshActionStr);
            activity.sendBroadcast(refreshBroadcast);
        }
    }
}
