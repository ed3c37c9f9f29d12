package selnotia.lbbs;

import android.view.View;

final class ViewActivityBackClickListener implements View.OnClickListener {

  final LbbsViewActivity activity;

  ViewActivityBackClickListener(LbbsViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Back calls requestChannelInfo instead of finishing the activity.
    activity.requestChannelInfo();
  }
}
