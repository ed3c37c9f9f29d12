package selnotia.circle;

import android.view.View;

final class CircleMsgClickListener implements View.OnClickListener {
  final CircleMsgActivity activity;
  CircleMsgClickListener(CircleMsgActivity a) { activity =a ; }
  public final void onClick(View view) {
    // The click only opens the compose dialog. Nothing is reloaded here.
    activity.showComposeDialog();
  }
}
