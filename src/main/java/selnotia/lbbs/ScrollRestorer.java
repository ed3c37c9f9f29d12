/*
 * Installs the rebuilt visitors adapter on the handler's thread and keeps the list's scroll
 * position.
 */
package selnotia.lbbs;

import android.os.Parcelable;

final class ScrollRestorer implements Runnable {
    final AdapterRefresher parent;

    ScrollRestorer(AdapterRefresher p) {
        parent = p;
    }

    @Override
    public void run() {
        // The list state is saved before setAdapter and restored after it, because swapping the
        // adapter would otherwise reset the scroll.
        Parcelable savedState = parent.parent.activity.listView.onSaveInstanceState();
        parent.parent.activity.listView.setAdapter(parent.parent.activity.adapter);
        parent.parent.activity.listView.onRestoreInstanceState(savedState);
        // When the list holds exactly one full page (for example, 20 visitors with a pageSize of
        // 20), the list is moved back to the top.
        if (parent.parent.activity.visitors != null && parent.parent.activity.visitors.size() == parent.parent.activity.pageSize) {
            parent.parent.activity.listView.setSelection(0);
        }
        // The read-more footer is shown unless pageIndex is -2.
        if (parent.parent.activity.pageIndex != -2) {
            parent.parent.activity.loadingLayout.showReadMore();
        }
    }
}
