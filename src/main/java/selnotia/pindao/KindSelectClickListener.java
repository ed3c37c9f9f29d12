/*
 * Selects one kind label. It stores its index as selectedLabel, switches to mode 1, recolours the
 * labels, resets the list and loads a page, in that order.
 */
package selnotia.pindao;

import android.view.View;

final class KindSelectClickListener implements View.OnClickListener{
	
	final PindaoJiaHuashuoActivity activity;
	
	int kindIndex = 0;
	
	public KindSelectClickListener(PindaoJiaHuashuoActivity act,int index){
		activity = act;
		kindIndex = index;
	}
	@Override
	public final void onClick(View v) {
		activity.selectedLabel = this.kindIndex;
		activity.mode = 1;
		activity.highlightSelectedLabel();
		activity.resetList();
		activity.loadPage();
	}
}
