/*
 * Maps the checked size radio button to a 1-based size level on the layout, then reselects the
 * radio and refreshes the preview.
 */
package selnotia.widget;

import android.util.Log;
import android.widget.RadioGroup;

final class UploadSizeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final ImageUploadLayout uploadLayout;
	UploadSizeCheckedListener(ImageUploadLayout uploadLayout) {
		this.uploadLayout = uploadLayout;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId){

		for( int i = 0; i< uploadLayout.sizeRadioIds.length; i++ ){
			if( uploadLayout.sizeRadioIds[i] == checkedId ){
				// Example: the third id in sizeRadioIds gives currentSize 3; an id not in the
				// array changes nothing.
				uploadLayout.currentSize = i + 1; 
				uploadLayout.selectSizeRadio();
				uploadLayout.updatePreview();

				Log.d(ImageUploadLayout.logTag,"now size-flag:"+ uploadLayout.currentSize);
				break;
			}
		}
	}
}
