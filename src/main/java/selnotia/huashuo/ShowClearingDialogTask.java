/*
 * Runnable posted by ClearCacheTask that shows the loading dialog on the handler's thread.
 */
package selnotia.huashuo;

final class ShowClearingDialogTask implements Runnable {
  final ClearCacheTask owner;
  
  ShowClearingDialogTask(ClearCacheTask owner) {
    this.owner = owner;
  }
  
  @Override
  public final void run() {
    owner.owner.dialog.show();
  }
}
