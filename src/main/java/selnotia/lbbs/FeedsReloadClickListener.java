/*
 * Click listener that calls reloadData on the feeds activity without setting refreshing, unlike
 * FeedsRefreshListener.
 */
package selnotia.lbbs;

import android.view.View;

final class FeedsReloadClickListener
	implements View.OnClickListener{
    
	final LbbsMainFeedsActivity activity;

	FeedsReloadClickListener(LbbsMainFeedsActivity a){activity = a;}
	
	@Override
	public final void onClick(View v) {
		activity.reloadData();
	}

}
