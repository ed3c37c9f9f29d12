package selnotia.huashuo;

import android.view.View;

final class TabTwoClickListener implements View.OnClickListener {
  final HuashuoMainPageActivity activity;

  TabTwoClickListener(HuashuoMainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.needRefresh = true;
    activity.selectTab(2);
  }
}
