/*
 * Refresh button handler that calls the binding activity's submit routine again.
 */
package selnotia.basic;

import android.view.View;

final class BindShopRefreshListener implements View.OnClickListener {

	BindShopRefreshListener(final UserBindShopActivity bindShopActivity) {
		this.activity = bindShopActivity;
	}

	final UserBindShopActivity activity;

	@Override
	public final void onClick(View v) {
		activity.submitBind();
	}

}
