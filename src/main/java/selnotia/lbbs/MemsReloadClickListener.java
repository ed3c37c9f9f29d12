/*
 * Click handler that calls activity.fetchPage() on each click, exactly like the load-more and
 * refresh listeners of this activity.
 */
package selnotia.lbbs;

import android.view.View;

final class MemsReloadClickListener implements View.OnClickListener{
	final LbbsMainMemsActivity activity;
	MemsReloadClickListener( LbbsMainMemsActivity activity)
	{
		this.activity =activity;
	}

	
	@Override
	public final void onClick(View v) {

		activity.fetchPage();

	}
}
