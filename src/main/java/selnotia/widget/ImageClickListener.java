/*
 * Click handler bound to one ImageItem that reports its path to the owning UserImagePopup, which
 * closes its dialog and notifies its callback.
 */
package selnotia.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class ImageClickListener implements OnClickListener {
	final ImageListAdapter adapter;
	final ImageItem item;

	ImageClickListener(ImageListAdapter imgListAdapter, ImageItem imgItem) {
		adapter = imgListAdapter;
		item = imgItem;
	}

	@Override
	public void onClick(View v) {
		adapter.owner.onImageChosen(item.path);
	}

}
