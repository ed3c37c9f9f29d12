package selnotia.huashuo;

import android.view.View;

final class TabZeroClickListener implements View.OnClickListener {
  final HuashuoMainPageActivity activity;

  TabZeroClickListener(HuashuoMainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.needRefresh = true;
    activity.selectTab(0);
  }
}
