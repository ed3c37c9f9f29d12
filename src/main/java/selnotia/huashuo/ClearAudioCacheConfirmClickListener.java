/*
 * Confirm button for clearing the audio cache. Each click starts ClearAudioCacheTask on a new
 * RunnableThread, passing along the activity and the loading dialog it needs.
 */
package selnotia.huashuo;

import android.view.View;

import selnotia.util.RunnableThread;
import selnotia.widget.LoadingPopupWindow;

final class ClearAudioCacheConfirmClickListener implements View.OnClickListener {
  final LoadingPopupWindow dialog;
  final HuashuoSettingActivity activity;

  ClearAudioCacheConfirmClickListener(
      HuashuoSettingActivity activity, LoadingPopupWindow dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    // The clearing runs off the UI thread. Dialog and toast updates return through the activity
    // handler, so a second click starts a second clearing thread.
    new RunnableThread(new ClearAudioCacheTask(this)).start();
  }
}
