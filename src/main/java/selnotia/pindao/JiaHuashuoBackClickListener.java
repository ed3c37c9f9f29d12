/*
 * Closes the hosting activity when the back control is tapped, which returns to whatever screen
 * started it.
 */
package selnotia.pindao;

import android.view.View;

final class JiaHuashuoBackClickListener implements View.OnClickListener
{
	final PindaoJiaHuashuoActivity activity;

	JiaHuashuoBackClickListener(PindaoJiaHuashuoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}

}
