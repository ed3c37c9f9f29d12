/*
 * Click handler that calls show() on the FastPostButton given at construction, whichever view was
 * clicked.
 */
package selnotia.pindao;

import android.view.View;

import selnotia.widget.FastPostButton;

final class FastPostClickListener implements View.OnClickListener {
	 final PindaoDTActivity activity;
	 final FastPostButton button;
	 
	 FastPostClickListener(PindaoDTActivity act, FastPostButton btn) {
		 activity = act;
		 button = btn;
	 }
	 
	 @Override
	 public final void onClick(View v) {
		button.show();
	 }
}
