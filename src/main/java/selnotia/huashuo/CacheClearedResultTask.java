package selnotia.huashuo;

import android.util.Log;
import android.widget.Toast;

final class CacheClearedResultTask implements Runnable {
  final ClearCacheTask owner;
  final boolean clean_r1;
  final boolean clean_r2;

  CacheClearedResultTask(ClearCacheTask owner, boolean clean_r1,
      boolean clean_r2) {
    this.owner = owner;
    this.clean_r1 = clean_r1;
    this.clean_r2 = clean_r2;
  }

  @Override
  public final void run() {
    Log.d(owner.owner.activity.logTag, "clear image cache:" + this.clean_r1
        + " and clean imgWH32:" + this.clean_r2);
    // A true value in either flag gives the success toast. Only both false gives failure.
    if (clean_r1 || clean_r2)
      Toast.makeText(owner.owner.activity, "清除缓存成功！", Toast.LENGTH_SHORT).show();
    else
      Toast.makeText(owner.owner.activity, "清除缓存失败！", Toast.LENGTH_SHORT).show();
    // Hides the dialog that ShowClearingDialogTask showed. This runs on the handler's thread.
    owner.owner.dialog.hide();
  }
}
