/*
 * Refreshes the location through updateLocation, swapping the GPS info view for a loading view
 * around the call.
 */
package selnotia.lbbs;

import android.view.View;

final class LbsBbsToggleClickListener implements View.OnClickListener {

	final LbsBbsActivity activity;

	LbsBbsToggleClickListener(LbsBbsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// 打开loading界面，获取新的定位信息
		activity.loadingGpsView.setVisibility(View.VISIBLE);
		activity.gpsInfoView.setVisibility(View.GONE);
		// updateLocation is called synchronously between the two visibility swaps.
		activity.updateLocation();
		activity.loadingGpsView.setVisibility(View.GONE);
		activity.gpsInfoView.setVisibility(View.VISIBLE);

	}
}
