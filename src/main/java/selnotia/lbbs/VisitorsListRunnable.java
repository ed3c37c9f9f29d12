/*
 * Runs on the thread started by VisitorsLoadCallback. It groups the loaded visitors by date and
 * builds a SectionGridAdapter from the resulting sections. It then posts ListRestoreRunnable2 to
 * the requestor's handler to install that adapter on the list.
 */
package selnotia.lbbs;

final class VisitorsListRunnable implements Runnable {
    final VisitorsLoadCallback callback;

    VisitorsListRunnable(VisitorsLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.callback.activity.groupByDate();
        this.callback.activity.adapter = new SectionGridAdapter(this.callback.activity, this.callback.activity.sections, this.callback.activity.uiHelper);
        this.callback.activity.requestor.handler.post(new ListRestoreRunnable2(this));
    }
}
