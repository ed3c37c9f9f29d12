/*
 * Runnable that asks the FastPostButton it was built with to create its popup when run.
 */
package selnotia.pindao;

import selnotia.widget.FastPostButton;

final class FastPostRunnable implements Runnable {
	final PindaoDTActivity activity;
	final FastPostButton button;
	
	FastPostRunnable(PindaoDTActivity act, FastPostButton btn) {
		activity = act;
		button = btn;
	}
	
	@Override
	public final void run() {
		button.createPopup();
	}
}
