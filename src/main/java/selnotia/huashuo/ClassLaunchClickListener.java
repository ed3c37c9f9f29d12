package selnotia.huashuo;

import android.content.Intent;
import android.view.View;

/**
 * A "more" link of the nearby page: opens the full list screen of that section.
 */
final class ClassLaunchClickListener implements View.OnClickListener {
	final HuashuoNearbyActivity activity;
	final Class targetClass;

	ClassLaunchClickListener(HuashuoNearbyActivity activity, Class target) {
		this.activity = activity;
		this.targetClass = target;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent(activity, targetClass);
		i.putExtra("user_start", true);
		activity.startActivity(i);
	}
}
