package selnotia.pindao;

import android.view.View;

/**
 * Back button handler; closes the activity.
 */
final class BackClickListener2 implements View.OnClickListener
{
	final PindaoJiaHuashuoActivity activity;

	BackClickListener2(PindaoJiaHuashuoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0)
	{
		activity.finish();
	}

}
