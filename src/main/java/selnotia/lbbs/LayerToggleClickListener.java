/*
 * Shows or hides the operation area of a reply row when its layer number is tapped. The view's
 * visibility and the reply's opAreaShown flag are flipped together.
 */
package selnotia.lbbs;

import android.util.Log;
import android.view.View;

final class LayerToggleClickListener implements View.OnClickListener {
    final ReplyListAdapter adapter;
    final ReplyItem reply;
    final ReplyViewHolder holder;

    LayerToggleClickListener(ReplyListAdapter adapter,
                             ReplyItem reply,
                             ReplyViewHolder holder) {
        this.adapter = adapter;
        this.reply = reply;
        this.holder = holder;
    }

    public final void onClick(View v) {
        boolean shown = false;
        Log.d(this.adapter.logTag, "into layer-text-onclick");
        if (!this.reply.opAreaShown) {
            this.holder.opArea.setVisibility(View.VISIBLE);
        } else {
            this.holder.opArea.setVisibility(View.GONE);
        }
        // shown becomes the inverse of the old flag. For example, a hidden area (false) is made
        // visible and the flag is stored as true.
        if (!this.reply.opAreaShown) {
            shown = true;
        }
        this.reply.opAreaShown = shown;
    }
}
