/*
 * Touch listener that consumes nothing: it always returns false, so the view handles every event
 * normally.
 */
package selnotia.widget;

import android.view.MotionEvent;
import android.view.View;

final class NoopTouchListener implements View.OnTouchListener {

	final ImageListViewLayout layout;

	NoopTouchListener(ImageListViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
