/*
 * Handler task that fills the popup with the loaded info, then clears isLoading and hides
 * loadingLayout.
 */
package selnotia.widget;

import android.view.View;

final class HideProgressRunnable implements Runnable {
	final CircleInfoPopWin infoWin;

	HideProgressRunnable(CircleInfoPopWin infoWin)
	{
		this.infoWin = infoWin;
		return;
	}

	@Override
	public final void run()
	{
		this.infoWin.fillInfo();
		this.infoWin.isLoading = false;
		this.infoWin.loadingLayout.setVisibility(View.GONE);
		return;
	}
}
