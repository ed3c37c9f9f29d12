/*
 * On click, starts ImShopActivity from the bind-shop screen with a plain intent that carries no
 * extras, and leaves that screen open.
 */
package selnotia.basic;

import android.content.Intent;
import android.view.View;

final class OpenShopClickListener implements View.OnClickListener {

	OpenShopClickListener(final UserBindShopActivity bindShopActivity) {
		this.activity = bindShopActivity;
	}

	final UserBindShopActivity activity;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, ImShopActivity.class);
		activity.startActivity(intent);
	}

}
