/*
 * Opens the post author's home screen, passing the uid, name and tx_id extras taken from postData.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class PostViewUserPageClickListener implements View.OnClickListener {

    final LbbsPostViewActivity activity;

    PostViewUserPageClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Log.d(activity.TAG, "into userPageListener - onclick");
        // Skipped when the post has not loaded or has no author uid, so such a tap only writes the
        // log line.
        if (activity.postData != null && activity.postData.uid != null) {
            Intent intent = new Intent(activity, LbbsUserHomeActivity.class);
            intent.putExtra("uid", activity.postData.uid);
            intent.putExtra("name", activity.postData.userName);
            intent.putExtra("tx_id", activity.postData.txId);
            activity.startActivity(intent);
        }
    }

}
