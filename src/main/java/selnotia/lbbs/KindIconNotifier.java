/*
 * Runnable posted by KindIconCallback that redraws the last posts adapter, skipping it when
 * postAdapter is null.
 */
package selnotia.lbbs;

final class KindIconNotifier implements Runnable {
    final KindIconCallback owner;

    KindIconNotifier(KindIconCallback iv) {
        this.owner = iv;
    }

    public final void run() {
        if (this.owner.activity.postAdapter != null) {
            this.owner.activity.postAdapter.notifyDataSetChanged();
        }
    }
}
