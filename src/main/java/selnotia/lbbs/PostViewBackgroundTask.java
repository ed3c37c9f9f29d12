/*
 * Sets the drawable prepared by PostViewBackgroundCallback as that callback's view background when
 * it runs on the handler.
 */
package selnotia.lbbs;

import android.graphics.drawable.Drawable;

final class PostViewBackgroundTask implements Runnable {

    final PostViewBackgroundCallback owner;

    final Drawable drawable;

    PostViewBackgroundTask(PostViewBackgroundCallback owner, Drawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        // owner.view was checked to be non-null before this task was posted.
        owner.view.setBackgroundDrawable(drawable);
    }

}
