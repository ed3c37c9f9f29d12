/*
 * Click handler that closes the circle info popup by dismissing its popWin.
 */
package selnotia.widget;

import android.view.View;

final class DismissButtonListener implements View.OnClickListener {
	final CircleInfoPopWin infoWin;

	DismissButtonListener(CircleInfoPopWin infoWin)
	{
		this.infoWin = infoWin;
		return;
	}

	@Override
	public final void onClick(View v) {
		this.infoWin.popWin.dismiss();
		return;
	}
}
