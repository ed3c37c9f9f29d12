package selnotia.pindao;

import android.view.View;

final class PindaoMemsRefreshClickListener implements View.OnClickListener{
	
	final PindaoMemsActivity activity;
	
	PindaoMemsRefreshClickListener(PindaoMemsActivity act){
		activity = act;
	}
	@Override
	public final void onClick(View v) {
		// The list is reset before the members are requested again.
		activity.resetList();
		activity.loadMembers();
	}
}
