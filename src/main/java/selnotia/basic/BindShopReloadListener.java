/*
 * Reload button handler that, like the refresh and submit handlers, runs the binding activity's
 * submit routine.
 */
package selnotia.basic;

import android.view.View;

final class BindShopReloadListener implements View.OnClickListener {

	BindShopReloadListener(final UserBindShopActivity bindShopActivity) {
		this.activity = bindShopActivity;
	}

	final UserBindShopActivity activity;

	@Override
	public final void onClick(View v) {
		activity.submitBind();
	}

}
