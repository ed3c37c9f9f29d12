/*
 * Forwards each click to recycleImages on the settings activity and does nothing else.
 */
package selnotia.huashuo;

import android.view.View;

final class ClearImageCacheClickListener implements View.OnClickListener {
  final HuashuoSettingActivity activity;

  ClearImageCacheClickListener(HuashuoSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.recycleImages();
  }
}
