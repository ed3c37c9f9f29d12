package selnotia.huashuo;

import android.view.View;

final class TabOneClickListener implements View.OnClickListener {
  final HuashuoMainPageActivity activity;

  TabOneClickListener(HuashuoMainPageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.needRefresh = true;
    activity.selectTab(1);
  }
}
