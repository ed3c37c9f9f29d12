/*
 * Redraws the reply list after an avatar arrives, and does nothing while the activity has no reply
 * adapter.
 */
package selnotia.lbbs;

final class PostItemRefreshTask implements Runnable {

    final PostItemImageCallback owner;

    PostItemRefreshTask(PostItemImageCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.activity.replyAdapter != null) {
            owner.activity.replyAdapter.notifyDataSetChanged();
        }
    }

}
