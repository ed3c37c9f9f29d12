/*
 * Posted by ClearCacheTask with the two clearing results. On the handler's thread it logs both
 * flags, shows one toast and hides the loading dialog.
 */
package selnotia.huashuo;

import android.util.Log;
import android.widget.Toast;

final class CacheClearedResultTask implements Runnable {
  final ClearCacheTask owner;
  final boolean imagesCleared;
  final boolean thumbnailsCleared;

  CacheClearedResultTask(ClearCacheTask owner, boolean imagesCleared,
      boolean thumbnailsCleared) {
    this.owner = owner;
    this.imagesCleared = imagesCleared;
    this.thumbnailsCleared = thumbnailsCleared;
  }

  @Override
  public final void run() {
    Log.d(owner.owner.activity.logTag, "clear image cache:" + this.imagesCleared
        + " and clean imgWH32:" + this.thumbnailsCleared);
    // Either result counts as success: images true and thumbnails false still shows the success
    // toast, and only both false shows the failure toast.
    if (imagesCleared || thumbnailsCleared)
      Toast.makeText(owner.owner.activity, "清除缓存成功！", Toast.LENGTH_SHORT).show();
    else
      Toast.makeText(owner.owner.activity, "清除缓存失败！", Toast.LENGTH_SHORT).show();
    // Hides the dialog that ShowClearingDialogTask showed. This runs on the handler's thread.
    owner.owner.dialog.hide();
  }
}
