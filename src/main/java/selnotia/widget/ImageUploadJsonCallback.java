/*
 * Stores the upload's JSON reply on the layout and posts the layout's delayedTask to its handler.
 */
package selnotia.widget;

import org.json.JSONObject;

import selnotia.net.JsonCallback;

final class ImageUploadJsonCallback implements JsonCallback {
	final ImageUploadLayout layout;

	ImageUploadJsonCallback(ImageUploadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onResult (JSONObject json){
		layout.responseJson = json;
		layout.handler.post(layout.delayedTask);
	}
}
