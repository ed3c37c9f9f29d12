package selnotia.pindao;

import android.view.View;

final class PindaoMemsRetryClickListener implements View.OnClickListener{
	
	final PindaoMemsActivity activity;
	
	PindaoMemsRetryClickListener(PindaoMemsActivity act){
		activity = act;
	}
	@Override
	public final void onClick(View v) {
		// The list is reset before the members are requested again.
		activity.resetList();
		activity.loadMembers();
	}
}
