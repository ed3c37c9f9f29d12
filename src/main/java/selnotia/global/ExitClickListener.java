package selnotia.global;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
	final ImageViewActivity activity;

	ExitClickListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
