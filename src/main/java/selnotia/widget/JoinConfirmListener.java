/*
 * Positive-button handler of the join confirmation dialog that calls requestJoin on the popup
 * reached through JoinButtonListener.
 */
package selnotia.widget;

import android.content.DialogInterface;

final class JoinConfirmListener implements DialogInterface.OnClickListener {
	final JoinButtonListener joinListener;

	JoinConfirmListener(JoinButtonListener joinListener)
	{
		this.joinListener = joinListener;
		return;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.joinListener.infoWin.requestJoin();
		return;
	}
}
