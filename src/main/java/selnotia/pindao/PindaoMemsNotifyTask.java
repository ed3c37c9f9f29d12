/*
 * Refreshes the owning avatar callback's activity adapter, and does nothing while that adapter is
 * null.
 */
package selnotia.pindao;

final class PindaoMemsNotifyTask implements Runnable{
	
	final PindaoMemsIconCallback owner;
	
	PindaoMemsNotifyTask(PindaoMemsIconCallback icon){
		owner = icon;
	}
	@Override
	public final void run() {
		if(owner.activity.adapter!=null)
			owner.activity.adapter.notifyDataSetChanged();
	}
}
