/*
 * Handles a click on a post's kind tag by opening LbbsMainCardListActivity for that kind, passing
 * the post's kindId and kind name as extras. It starts the activity from the adapter's context.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class KindClickListener3 implements View.OnClickListener {
    /**
     * Its context field is read at click time, not when the listener is created.
     */
    final BbsKindAdapter2 adapter;
    final PostItem kind;

    KindClickListener3(BbsKindAdapter2 ownerAdapter,PostItem item) {
        adapter = ownerAdapter;
        kind = item;
    }

    public final void onClick(View v) {
        Intent in = new Intent(adapter.context, LbbsMainCardListActivity.class);
        in.putExtra("kind_id",kind.kindId);
        in.putExtra("kind",kind.kind);

        adapter.context.startActivity(in);
    }
}
