/*
 * Click handler with the same body as MemsLoadMoreClickListener: each click just calls
 * activity.fetchPage() and ignores the clicked view.
 */
package selnotia.lbbs;

import android.view.View;

final class MemsRefreshClickListener implements View.OnClickListener{
	final LbbsMainMemsActivity activity;
	MemsRefreshClickListener( LbbsMainMemsActivity activity)
	{
		this.activity =activity;
	}

	
	@Override
	public final void onClick(View v) {

		activity.fetchPage();

	}
}
