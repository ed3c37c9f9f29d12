package selnotia.huashuo;

import selnotia.util.AppStorage;

final class ClearAudioCacheTask implements Runnable {
  final ClearAudioCacheConfirmClickListener owner;

  ClearAudioCacheTask(ClearAudioCacheConfirmClickListener owner) {
    this.owner = owner;
  }

  /**
   * Only the clearAudioDir result is reported. Show and result are posted with equal 10 ms delays.
   */
  @Override
  public final void run() {
    owner.activity.handler.postDelayed(new ShowAudioClearingDialogTask(this), 10);

    boolean result = AppStorage.forContext(owner.activity).clearAudioDir();
    owner.activity.handler.postDelayed(
        new AudioCacheClearedResultTask(this, result), 10);
  }
}
