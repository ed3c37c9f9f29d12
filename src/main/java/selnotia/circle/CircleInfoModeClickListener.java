package selnotia.circle;

import android.view.View;

final class CircleInfoModeClickListener implements View.OnClickListener {
	final CircleInfoActivity activity;
	CircleInfoModeClickListener(CircleInfoActivity circleinfoactivity)
	{
		activity = circleinfoactivity;
	}
	@Override
	public final void onClick(View v)
	{
		// opState picks the action: 1 calls loadCircleInfo, 2 calls saveCircleImage. Any other
		// value does nothing.
		switch( activity.opState )
		{
			case 1: activity.loadCircleInfo();
				break;

			case 2: activity.saveCircleImage();
				break;
		}
	}
}
