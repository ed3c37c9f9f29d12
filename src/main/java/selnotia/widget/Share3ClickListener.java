/*
 * Share button handler for AudioPlayLayout3: when the layout has a callback, it opens the share
 * dialog in the layout's context, with a title from the given context's resources and a
 * Share3InfoSource that builds the shared audio link.
 */
package selnotia.widget;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import selnotia.huashuo.R;

final class Share3ClickListener implements OnClickListener {
	final AudioPlayLayout3 layout;
	final Context context;

	Share3ClickListener(AudioPlayLayout3 audioPlayLayout3, Context context) {
		super();
		this.layout = audioPlayLayout3;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		if (layout.callback != null) {
			Context thisContext = layout.getContext();
			PortalInfoProvider source = new Share3InfoSource(this);
			String title = context.getResources().getString(
					R.string.cs_share_audio_title);

			CSShareLayout.showShareDialog(thisContext, source, title);
		}
	}
}
