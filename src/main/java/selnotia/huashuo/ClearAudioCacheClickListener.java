package selnotia.huashuo;

import android.view.View;

final class ClearAudioCacheClickListener implements View.OnClickListener {
  final HuashuoSettingActivity activity;

  ClearAudioCacheClickListener(HuashuoSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.recycleAudios();
  }
}
