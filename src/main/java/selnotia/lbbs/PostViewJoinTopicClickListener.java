/*
 * Asks the activity to join the topic when the view is clicked.
 */
package selnotia.lbbs;

import android.view.View;

final class PostViewJoinTopicClickListener implements View.OnClickListener {

    final LbbsPostViewActivity activity;

    PostViewJoinTopicClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.joinTopic();
    }

}
