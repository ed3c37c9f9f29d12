/*
 * Drops the current list and reloads. Items are cleared and the adapter is notified while both
 * exist, then both references are nulled before loadPindaos runs.
 */
package selnotia.pindao;

import android.view.View;

final class JiaLifeFuncResetClickListener implements View.OnClickListener{
	
	final PindaoJiaLifeFuncActivity activity;
	
	JiaLifeFuncResetClickListener(PindaoJiaLifeFuncActivity act){
		activity = act;
	}

	@Override
	public final void onClick(View v) {
		if(activity.items!=null && activity.adapter!=null){
			activity.items.clear();
			activity.adapter.notifyDataSetChanged();
		}
		activity.items=null;
		activity.adapter=null;
		activity.loadPindaos();
	}
}
