package selnotia.huashuo;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
  final HuashuoShequnMainActivity activity;

  RefreshClickListener(HuashuoShequnMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Unlike ReloadClickListener, this does not call clearLists first; loadNetData clears them itself.
    activity.loadNetData();
  }
}
