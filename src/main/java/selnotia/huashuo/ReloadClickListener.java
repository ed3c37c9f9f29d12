package selnotia.huashuo;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
  final HuashuoShequnMainActivity activity;

  ReloadClickListener(HuashuoShequnMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // The reset must come before loadNetData so the reload starts from empty lists.
    activity.clearLists();
    activity.loadNetData();
  }
}
