/*
 * Opens LbbsPostVisitorsActivity for the current post with the post_id and subject extras;
 * postData must be loaded, since it is read without a check.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class PostVisitorsClickListener implements View.OnClickListener {

    final LbbsPostViewActivity activity;

    PostVisitorsClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, LbbsPostVisitorsActivity.class);
        intent.putExtra("post_id", activity.postData.postId);
        intent.putExtra("subject", activity.postData.subject);
        activity.startActivity(intent);
    }

}
