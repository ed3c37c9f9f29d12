package selnotia.lbbs;

import android.view.View;

final class MemsUpdateClickListener implements View.OnClickListener{
	final LbbsMainMemsActivity activity;
	MemsUpdateClickListener(LbbsMainMemsActivity activity)
	{
		this.activity = activity;
	}

	
	@Override
	public final void onClick(View v) {
		// Reloads the data without scheduling the history save.
		activity.reloadData();
	}
}
