/*
 * Caches the views of one reply row, so ReplyListAdapter can rebind a recycled row without new
 * lookups. These include the operation area with its edit, delete and reply actions and the inner
 * list of sub-replies.
 */
package selnotia.lbbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.widget.AudioPlayLayout;

final class ReplyViewHolder {
    final ReplyListAdapter adapter;
    AudioPlayLayout audioPlay = null;
    TextView content;
    ImageView image;
    TextView name;
    TextView time;
    TextView layer;
    ImageView avatar;
    View opArea;
    TextView editReply;
    TextView delReply;
    TextView quoteReply;
    InnerListView subList = null;

    ReplyViewHolder(ReplyListAdapter replyListAdapter) {
        this.adapter = replyListAdapter;
    }
}
