package selnotia.huashuo;

import android.view.View;

final class TabThreeClickListener implements View.OnClickListener {
  final HuashuoMainPageActivity activity;

  TabThreeClickListener(HuashuoMainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.needRefresh = true;
    activity.selectTab(3);
  }
}
