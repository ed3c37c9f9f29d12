/*
 * Posted by ClearAudioCacheTask once the audio folder has been cleared. On the handler's thread it
 * shows a success or failure toast, then hides the loading dialog.
 */
package selnotia.huashuo;

import android.widget.Toast;

final class AudioCacheClearedResultTask implements Runnable {
  final ClearAudioCacheTask owner;
  final boolean success;

  AudioCacheClearedResultTask(ClearAudioCacheTask owner, boolean success) {
    this.owner = owner;
    this.success = success;
  }

  @Override
  public final void run() {
    if (success)
      Toast.makeText(owner.owner.activity, "清除缓存成功！", Toast.LENGTH_SHORT).show();
    else
      Toast.makeText(owner.owner.activity, "清除缓存失败！", Toast.LENGTH_SHORT).show();
    // Hides the dialog that ShowAudioClearingDialogTask showed.
    owner.owner.dialog.hide();
  }
}
