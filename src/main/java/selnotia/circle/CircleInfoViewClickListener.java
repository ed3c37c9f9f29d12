package selnotia.circle;

import android.view.View;

final class CircleInfoViewClickListener implements View.OnClickListener {
  final CircleInfoViewActivity activity;
  CircleInfoViewClickListener(CircleInfoViewActivity a) { activity = a; }
  /**
   * A click only triggers confirmQuit. Nothing else is loaded here.
   */
  public final void onClick(View view) {
	activity.confirmQuit();
  }
}
