/*
 * Click listener that calls getNetData on the feeds activity, the same call that
 * FeedsRetryClickListener makes.
 */
package selnotia.lbbs;

import android.view.View;

final class FeedsMoreClickListener
	implements View.OnClickListener{
    final LbbsMainFeedsActivity activity;

    FeedsMoreClickListener(LbbsMainFeedsActivity a){activity = a;}
    
	@Override
	public final void onClick(View v) {
		activity.getNetData();
	}
}
