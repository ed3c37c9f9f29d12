package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

/**
 * Opens the card list for a post's kind, passing kind id, name and label. It starts the activity
 * through the adapter's context.
 */
final class KindClickListener4 implements View.OnClickListener {

    final PostListAdapter3 adapter;

    PostItem kind = null;

    public KindClickListener4(PostListAdapter3 adapter, PostItem ki) {
        this.adapter = adapter;
        this.kind = ki;
    }

    @Override
    public final void onClick(final View v) {
        if (kind != null) {
            Intent it = new Intent(
                    this.adapter.context, LbbsMainCardListActivity.class);
            it.putExtra("kind_id", kind.kindId);
            it.putExtra("kind", kind.kind);
            it.putExtra("label", kind.label);
            this.adapter.context.startActivity(it);
        }
    }
}
