package selnotia.widget;

import android.content.Intent;
import android.view.View;

/**
 * Opens the gallery to pick an image; the result comes back to handleActivityResult as 10001.
 */
final class AlbumPickClickListener implements View.OnClickListener {
	final ImageUploadLayout layout;

	AlbumPickClickListener(ImageUploadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		layout.activity.startActivityForResult(intent, 10001);
	}
}
