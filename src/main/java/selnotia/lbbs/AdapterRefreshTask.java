/*
 * Re-attaches the activity's adapter to its list view without losing the scroll position, then
 * adjusts the selection and the read-more footer.
 */
package selnotia.lbbs;

import android.os.Parcelable;

final class AdapterRefreshTask implements Runnable {
    final HotVisitorsStartRunnable holder;

    AdapterRefreshTask(HotVisitorsStartRunnable gate) {
        this.holder = gate;
    }

    @Override
    public final void run() {
        // Setting an adapter resets the list, so its saved state is restored right after
        // setAdapter.
        Parcelable position = holder.owner.activity.listView.onSaveInstanceState();
        holder.owner.activity.listView.setAdapter(holder.owner.activity.adapter);
        holder.owner.activity.listView.onRestoreInstanceState(position);
        // A page that fills exactly pageSize entries returns the list to the top; for example,
        // pageSize 20 with 20 visitors.
        if (holder.owner.activity.allVisitors != null && holder.owner.activity.allVisitors.size() == holder.owner.activity.pageSize) {
            holder.owner.activity.listView.setSelection(0);
        }
        // Read more is shown unless pageIndex is -2.
        if (holder.owner.activity.pageIndex != -2) {
            holder.owner.activity.loadingStatus.showReadMore();
        }
    }
}
