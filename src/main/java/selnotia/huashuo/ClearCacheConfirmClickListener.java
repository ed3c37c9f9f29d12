/*
 * Confirm button for clearing the image cache. Each click starts ClearCacheTask on a new
 * RunnableThread, passing along the activity and the loading dialog it needs.
 */
package selnotia.huashuo;

import android.view.View;

import selnotia.util.RunnableThread;
import selnotia.widget.LoadingPopupWindow;

final class ClearCacheConfirmClickListener implements View.OnClickListener {
  final LoadingPopupWindow dialog;
  final HuashuoSettingActivity activity;

  ClearCacheConfirmClickListener(
      HuashuoSettingActivity activity, LoadingPopupWindow dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    new RunnableThread(new ClearCacheTask(this)).start();
  }
}
