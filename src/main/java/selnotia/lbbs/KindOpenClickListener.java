/*
 * When tapped, opens LbbsMainCardListActivity for a post's kind, passing its kind id, kind name
 * and label.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class KindOpenClickListener implements View.OnClickListener {
    final LbbsLastPostsActivity activity;
    PostItem post = null;

    public KindOpenClickListener(LbbsLastPostsActivity lbbsLastPostsActivity, PostItem postItem) {
        this.activity = lbbsLastPostsActivity;
        this.post = postItem;
    }

    @Override
    public final void onClick(View view) {
        // A null post makes the click do nothing.
        if (this.post != null) {
            Intent intent = new Intent(this.activity, LbbsMainCardListActivity.class);
            intent.putExtra("kind_id", this.post.kindId);
            intent.putExtra("kind", this.post.kind);
            // label is looked up in labelMap by kind id and defaults to 0 when there is no entry.
            intent.putExtra("label", this.activity.labelMap.get(this.post.kindId) != null ? ((Integer) this.activity.labelMap.get(this.post.kindId)).intValue() : 0);
            this.activity.startActivity(intent);
        }
    }
}
