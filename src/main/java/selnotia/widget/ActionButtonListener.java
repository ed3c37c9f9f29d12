/*
 * Click handler for the circle info popup's action button that retries whichever request the
 * popup's requestState points to.
 */
package selnotia.widget;

import android.view.View;

final class ActionButtonListener implements View.OnClickListener {
	final CircleInfoPopWin infoWin;

	ActionButtonListener(CircleInfoPopWin infoWin)
	{
		this.infoWin = infoWin;
		return;
	}

	@Override
	public final void onClick(View v)
	{
		// State 1 reruns requestInfo and state 2 reruns requestJoin; any other value, 0 included,
		// makes the click do nothing.
		switch (this.infoWin.requestState) {
			case 1:
				this.infoWin.requestInfo();
				break;
			case 2:
				this.infoWin.requestJoin();
				break;
		}
		return;
	}
}
