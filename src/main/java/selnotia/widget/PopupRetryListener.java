/*
 * Retry footer click after an error; since a failed reply leaves page unchanged, loadNextPage
 * requests the same page again.
 */
package selnotia.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class PopupRetryListener implements OnClickListener {
	
	final UserImagePopup popup;
	
	PopupRetryListener(UserImagePopup itemPopup) {
		popup = itemPopup;
	}

	@Override
	public void onClick(View view) {
		popup.loadNextPage();
	}

}
