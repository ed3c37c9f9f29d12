/*
 * Rebuilds the visitors grid after a successful load: it regroups visitors by day and builds a
 * fresh SectionGridAdapter. It then posts ScrollRestorer to the handler, which installs the
 * adapter.
 */
package selnotia.lbbs;

final class AdapterRefresher implements Runnable {
    final VisitorsCallback parent;

    AdapterRefresher(VisitorsCallback p) {
        parent = p;
    }

    @Override
    public void run() {
        parent.activity.groupVisitorsByDay();
        parent.activity.adapter = new SectionGridAdapter(parent.activity, parent.activity.visitorGroups, parent.activity.locationHelper);
        parent.activity.dataRequester.handler.post(new ScrollRestorer(this));
    }
}
