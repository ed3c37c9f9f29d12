/*
 * Background job that clears the image folders and the thumbnails, then posts the results back. It
 * posts the dialog show first and the results last, both through the activity handler.
 */
package selnotia.huashuo;

import selnotia.util.AppStorage;

final class ClearCacheTask implements Runnable {
  final ClearCacheConfirmClickListener owner;

  ClearCacheTask(ClearCacheConfirmClickListener owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Both posts use a 10 ms delay and this one is posted first, so the show is never due after
    // the result that hides the dialog.
    owner.activity.handler.postDelayed(new ShowClearingDialogTask(this), 10);

    boolean imagesCleared = AppStorage.forContext(owner.activity).clearImageDirs();

    // This runs even if the image clear failed, so both results are always reported.
    boolean thumbnailsCleared = AppStorage.forContext(owner.activity).clearThumbnails();
    owner.activity.handler.postDelayed(
        new CacheClearedResultTask(this, imagesCleared, thumbnailsCleared), 10);
  }
}
