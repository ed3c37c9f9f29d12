/*
 * Runnable posted by ClearAudioCacheTask that shows the loading dialog on the handler's thread.
 */
package selnotia.huashuo;

final class ShowAudioClearingDialogTask implements Runnable {
  final ClearAudioCacheTask owner;
  
  ShowAudioClearingDialogTask(ClearAudioCacheTask owner) {
    this.owner = owner;
  }
  
  @Override
  public final void run() {
    owner.owner.dialog.show();
  }
}
