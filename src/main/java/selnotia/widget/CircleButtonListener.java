/*
 * Opens CircleViewActivity for the popup's circle on click, passing circleId under the "cid" extra
 * and starting it from the popup's context.
 */
package selnotia.widget;

import android.content.Intent;
import android.view.View;

import selnotia.circle.CircleViewActivity;

final class CircleButtonListener implements View.OnClickListener {
	final CircleInfoPopWin infoWin;

	CircleButtonListener(CircleInfoPopWin infoWin)
	{
		this.infoWin = infoWin;
		return;
	}

	@Override
	public final void onClick(View v) {
		Intent cvi = new Intent(this.infoWin.context, CircleViewActivity.class);
		cvi.putExtra("cid", this.infoWin.circleId);
		this.infoWin.context.startActivity(cvi);
		return;
	}
}
