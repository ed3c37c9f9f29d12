package selnotia.widget;

import android.view.MotionEvent;
import android.view.View;

final class ImageListTouchListener implements View.OnTouchListener {

	final ImageListViewLayout layout;

	ImageListTouchListener(ImageListViewLayout layout) {
		this.layout = layout;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// The unmasked action keeps the pointer index, so the multi-finger action constants match.
		switch (event.getAction()){

		case MotionEvent.ACTION_DOWN:
			layout.touchDownPage = layout.pager.getCurrentItem();
			break;

		// A second or third finger calls close() on the layout and sets touchDownPage to -1, so
		// DelayedPageRunnable skips pausing.
		case MotionEvent.ACTION_POINTER_2_DOWN:
			layout.close();
			layout.touchDownPage = -1;
			break;

		case MotionEvent.ACTION_POINTER_3_DOWN:
			layout.close();
			layout.touchDownPage = -1;
			break;

		default:
			break;
		}
		// Returning false never consumes the touch.
		return false;
	}
}
