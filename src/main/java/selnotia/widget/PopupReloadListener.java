/*
 * Read-more footer click that asks UserImagePopup for the next page; loadNextPage skips it after
 * the last page or during a request.
 */
package selnotia.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class PopupReloadListener implements OnClickListener {
	final UserImagePopup popup;

	PopupReloadListener(UserImagePopup itemPopup) {
		popup = itemPopup;
	}

	@Override
	public void onClick(View view) {
		popup.loadNextPage();
	}

}
