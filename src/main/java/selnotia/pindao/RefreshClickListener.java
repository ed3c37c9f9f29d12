/*
 * Reloads the page when the refresh control is tapped, without clearing the current list first.
 */
package selnotia.pindao;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
	final PindaoJiaHuashuoActivity activity;

	RefreshClickListener(PindaoJiaHuashuoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		 activity.loadPage();
	}

}
