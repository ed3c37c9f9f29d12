/*
 * Adds the post's pindao to the saved pindao list when clicked. It builds a PindaoItem from the
 * activity's kind id, the post's image id and the kind name, adds it through postHelper and saves
 * the list. Only when both steps succeed does it show a toast, sync to the network, hide the add
 * button and broadcast that pindao lists need refreshing.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import selnotia.pindao.PindaoItem;
import selnotia.huashuo.R;

final class PostViewJoinPindaoClickListener implements View.OnClickListener {

    final LbbsPostViewActivity activity;

    PostViewJoinPindaoClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        PindaoItem item = new PindaoItem();
        item.pindaoId = activity.kindId;
        item.imageId = activity.postData.kindImgId;
        // Every item added here gets the fixed kind tag huashuo_pd.
        item.kind = "huashuo_pd";
        item.title = activity.kind;

        boolean isSuccess = activity.postHelper.addPindao(item);

        if (isSuccess) {
            // The list is saved only after a successful join, and a failed save also
            // suppresses the toast and broadcast.
            isSuccess = activity.postHelper.setPindaoList(null);
        }

        if (isSuccess) {
            Toast.makeText(activity, activity.getApplicationContext().getString(R.string.lbbs_join_success),
                    Toast.LENGTH_SHORT).show();
            activity.postHelper.syncToNetwork();
            activity.addPdButton.setVisibility(View.GONE);

            Resources resource = activity.getApplicationContext().getResources();
            // The broadcast action comes from a string resource, so receivers must register for
            // that same resource value.
            String action = resource.getString(R.string.pindao_list_need_refresh);
            Intent intent = new Intent(action);
            activity.sendBroadcast(intent);
        }

    }

}
