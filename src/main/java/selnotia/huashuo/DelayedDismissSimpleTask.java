package selnotia.huashuo;

final class DelayedDismissSimpleTask implements Runnable {
  final ClearCacheSimpleTask owner;
  
  DelayedDismissSimpleTask(ClearCacheSimpleTask owner) {
    this.owner = owner;
  }
  
  /**
   * Posted first with the same delay, so the dialog shows before the hide.
   */
  @Override
  public final void run() {
    owner.owner.dialog.show();
  }
}
