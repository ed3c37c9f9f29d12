/*
 * On click, starts the layout's crop intent for a result; the reply returns to the activity with
 * request code 3021.
 */
package selnotia.widget;

import android.content.Intent;
import android.view.View;

final class PickImageClickListener implements View.OnClickListener {
	final ImageUploadLayout layout;

	PickImageClickListener(ImageUploadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view){
		Intent crop = layout.getCropIntent();
		layout.activity.startActivityForResult(crop, 3021);
	}
}
