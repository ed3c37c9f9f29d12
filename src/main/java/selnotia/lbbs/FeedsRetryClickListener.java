/*
 * Click listener that calls getNetData on the feeds activity, the same call that
 * FeedsMoreClickListener makes.
 */
package selnotia.lbbs;

import android.view.View;

final class FeedsRetryClickListener implements View.OnClickListener{

	final LbbsMainFeedsActivity activity;

	FeedsRetryClickListener(LbbsMainFeedsActivity a){activity = a;}
	
	@Override
	public final void onClick(View v) {
		activity.getNetData();
	}

}
