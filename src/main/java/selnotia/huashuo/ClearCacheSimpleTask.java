package selnotia.huashuo;

import selnotia.util.AppStorage;

final class ClearCacheSimpleTask implements Runnable {
  final ClearCacheSimpleClickListener owner;

  ClearCacheSimpleTask(ClearCacheSimpleClickListener owner) {
    this.owner = owner;
  }

  /**
   * Only the hasAudioDir result is reported. Show and result are posted with equal 10 ms delays.
   */
  @Override
  public final void run() {
    owner.activity.handler.postDelayed(new DelayedDismissSimpleTask(this), 10);

    boolean result = AppStorage.forContext(owner.activity).hasAudioDir();
    owner.activity.handler.postDelayed(
        new CacheClearedSimpleResultTask(this, result), 10);
  }
}
