/*
 * Redraws the post list after an item image arrives, and does nothing while the activity has no
 * post adapter.
 */
package selnotia.lbbs;

final class PostListRefreshTask2 implements Runnable {

    final PostListImageCallback owner;

    PostListRefreshTask2(PostListImageCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.activity.postAdapter != null) {
            owner.activity.postAdapter.notifyDataSetChanged();
        }
    }

}
