package selnotia.lbbs;

import android.widget.CompoundButton;
import android.widget.Toast;

import selnotia.util.TextUtils;

final class LbbsEditGpsCheckListener implements CompoundButton.OnCheckedChangeListener {

	final LbbsEditActivity activity;

	LbbsEditGpsCheckListener(LbbsEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * Stores the choice in gpsEdit and calls loadLocation whether the box was checked or
	 * unchecked.
	 */
	public final void onCheckedChanged(CompoundButton v, boolean checked) {
		activity.gpsEdit = checked;

		activity.loadLocation();

		String gpsInfo = activity.addr + "(" + TextUtils.roundTo(activity.gpsLng, 2)
				+ "," + TextUtils.roundTo(activity.gpsLat, 2) + ")";

		Toast.makeText(activity, "GPS位置:" + gpsInfo, Toast.LENGTH_LONG).show();
	}
}
