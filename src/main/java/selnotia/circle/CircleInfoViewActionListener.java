package selnotia.circle;

import android.view.View;

final class CircleInfoViewActionListener implements View.OnClickListener {
  final CircleInfoViewActivity activity;
  CircleInfoViewActionListener(CircleInfoViewActivity a) { activity = a; }
  public final void onClick(View v) {
	// The action depends on opState: 1 reloads and 2 quits. 0 or any other value does
	// nothing.
	switch(activity.opState) {
		case 0:
			break;
		case 1:
			activity.loadCircleInfo();
			break;
		case 2:
			activity.quitCircle();
			break;
	}
  }
}
