/*
 * Opens the card list activity for one post's kind when a kind label in a PostListAdapter3 row is
 * tapped, starting it from the adapter's context.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class KindClickListener4 implements View.OnClickListener {

    final PostListAdapter3 adapter;

    PostItem post = null;

    public KindClickListener4(PostListAdapter3 adapter, PostItem post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public final void onClick(final View v) {
        // A null post makes the tap a no-op; otherwise kindId, kind and label travel as extras.
        if (post != null) {
            Intent it = new Intent(
                    this.adapter.context, LbbsMainCardListActivity.class);
            it.putExtra("kind_id", post.kindId);
            it.putExtra("kind", post.kind);
            it.putExtra("label", post.label);
            this.adapter.context.startActivity(it);
        }
    }
}
