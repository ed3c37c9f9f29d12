/*
 * Runs on MemsBackgroundThread after a successful page: it regroups the members, builds a
 * SectionGridAdapter over activity.groups, and only then posts MemsRestoreStateRunnable, which
 * attaches that adapter to listView.
 */
package selnotia.lbbs;

final class MemsAdapterSetupRunnable implements Runnable{

	final MemsFetchCallback owner;
	MemsAdapterSetupRunnable(MemsFetchCallback owner)
	{
		this.owner = owner;
	}
	
	
	@Override
	public final void run() {
		owner.activity.groupByDistance();

		owner.activity.adapter = new SectionGridAdapter(owner.activity, owner.activity.groups,owner.activity.locationHelper);

		owner.activity.netRequester.handler.post( new MemsRestoreStateRunnable(this) );
	}
}
