/*
 * Opens LbbsMainCardListActivity for the post's kind, passing kind_id and kind extras.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class PostViewKindClickListener implements View.OnClickListener {

    final LbbsPostViewActivity activity;

    PostViewKindClickListener(LbbsPostViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, LbbsMainCardListActivity.class);
        // Both values come from postData, not from the activity's own kind fields.
        intent.putExtra("kind_id", activity.postData.kindId);
        intent.putExtra("kind", activity.postData.kind);
        activity.startActivity(intent);
    }

}
