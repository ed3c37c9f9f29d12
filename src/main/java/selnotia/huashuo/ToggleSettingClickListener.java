/*
 * Flips image downloading. It reads the loader's current net-download flag and passes its inverse
 * to setDownloadImage, so true becomes false and false becomes true.
 */
package selnotia.huashuo;

import android.view.View;

final class ToggleSettingClickListener implements View.OnClickListener {
  final HuashuoSettingActivity activity;
  
  ToggleSettingClickListener(HuashuoSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    boolean downloadAllowed = activity.imageLoader.isNetDownAllowed();
    activity.setDownloadImage(!downloadAllowed);
  }
}
