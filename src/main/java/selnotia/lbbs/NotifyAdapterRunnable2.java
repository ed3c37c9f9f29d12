/*
 * ReplyImageCallback posts this to redraw the reply list once an avatar has loaded. It does
 * nothing while the activity has no reply adapter.
 */
package selnotia.lbbs;

final class NotifyAdapterRunnable2 implements Runnable {
    final ReplyImageCallback callback;

    NotifyAdapterRunnable2(ReplyImageCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.callback.activity.replyAdapter != null) {
            this.callback.activity.replyAdapter.notifyDataSetChanged();
        }
    }
}
