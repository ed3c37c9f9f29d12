/*
 * Installs the newly built visitors adapter on the list without losing the scroll position, then
 * adjusts the selection and the read-more footer.
 */
package selnotia.lbbs;

import android.os.Parcelable;

final class ListRestoreRunnable2 implements Runnable {
    final VisitorsListRunnable owner;

    ListRestoreRunnable2(VisitorsListRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The list state is saved before setAdapter and restored after it, so the scroll position
        // survives the adapter swap.
        Parcelable state = this.owner.callback.activity.listView.onSaveInstanceState();
        this.owner.callback.activity.listView.setAdapter(this.owner.callback.activity.adapter);
        this.owner.callback.activity.listView.onRestoreInstanceState(state);
        // The list jumps to the top only when exactly one page of visitors is loaded, as after the
        // first full page.
        if (!(this.owner.callback.activity.allVisitors == null || this.owner.callback.activity.allVisitors.size() != this.owner.callback.activity.pageLength)) {
            this.owner.callback.activity.listView.setSelection(0);
        }
        // -2 is the value VisitorsLoadCallback sets once there is no further page, so read-more
        // stays hidden then.
        if (this.owner.callback.activity.pageIndex != -2) {
            this.owner.callback.activity.loadingStatus.showReadMore();
        }
    }
}
