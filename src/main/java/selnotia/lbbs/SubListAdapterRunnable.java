/*
 * Attaches a reply's sub-reply adapter to the inner list in a row holder. ReplyListAdapter posts
 * this with a short delay when the list holds a different adapter.
 */
package selnotia.lbbs;

final class SubListAdapterRunnable implements Runnable {
    final ReplyListAdapter adapter;
    final ReplyViewHolder holder;
    final ReplyItem reply;

    SubListAdapterRunnable(ReplyListAdapter replyListAdapter, ReplyViewHolder replyViewHolder, ReplyItem replyItem) {
        this.adapter = replyListAdapter;
        this.holder = replyViewHolder;
        this.reply = replyItem;
    }

    public final void run() {
        this.holder.subList.setAdapter(this.reply.subAdapter);
    }
}
