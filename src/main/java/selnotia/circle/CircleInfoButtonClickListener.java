/*
 * Forwards each click on the view it is attached to into CircleInfoActivity.showImageSourceDialog.
 */
package selnotia.circle;

import android.view.View;

final class CircleInfoButtonClickListener implements View.OnClickListener {
	final CircleInfoActivity activity;
	CircleInfoButtonClickListener(CircleInfoActivity circleinfoactivity)
	{
		activity = circleinfoactivity;
	}
	@Override
	public final void onClick(View v)
	{
		activity.showImageSourceDialog();
	}
}
