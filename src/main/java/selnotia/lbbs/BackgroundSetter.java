/*
 * Handler-posted step that applies the prepared drawable as the background of the view held by its
 * BackgroundImageCallback2.
 */
package selnotia.lbbs;

import android.graphics.drawable.Drawable;

final class BackgroundSetter implements Runnable {
	final BackgroundImageCallback2 parent;
	final Drawable drawable;

	BackgroundSetter(BackgroundImageCallback2 p, Drawable d) {
		parent = p;
		drawable = d;
	}

	@Override
	public void run() {
		parent.view.setBackgroundDrawable(drawable);
	}
}
