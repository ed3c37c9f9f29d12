/*
 * Click handler that passes every click to activity.fetchPage(); MemsRefreshClickListener and
 * MemsReloadClickListener have the identical body.
 */
package selnotia.lbbs;

import android.view.View;

final class MemsLoadMoreClickListener implements View.OnClickListener{
	final LbbsMainMemsActivity activity;
	MemsLoadMoreClickListener( LbbsMainMemsActivity activity)
	{
		this.activity =activity;
	}

	
	@Override
	public final void onClick(View v) {

		activity.fetchPage();

	}
}
