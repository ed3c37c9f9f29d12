/*
 * Broadcast receiver that refreshes the upload layout's network status on any broadcast it
 * receives, ignoring the intent's contents.
 */
package selnotia.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UploadReceiver extends BroadcastReceiver {
	final ImageUploadLayout layout;

	UploadReceiver(ImageUploadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onReceive(Context context,Intent intent){
		layout.updateNetStatus();
	}
}
