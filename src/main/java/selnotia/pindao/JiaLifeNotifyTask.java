/*
 * Runnable that refreshes the owning icon callback's activity adapter, and skips the call while
 * that adapter is null.
 */
package selnotia.pindao;

final class JiaLifeNotifyTask implements Runnable{
	
	final JiaLifeFuncIconCallback owner;
	
	JiaLifeNotifyTask(JiaLifeFuncIconCallback icon){
		owner = icon;
	}
	@Override
	public final void run() {
		if(owner.activity.adapter!=null)
			owner.activity.adapter.notifyDataSetChanged();
	}
}
