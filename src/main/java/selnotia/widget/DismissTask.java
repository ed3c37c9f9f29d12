/*
 * Run after a delay by ImageListDialog.close to clear the list layout's caches.
 */
package selnotia.widget;

final class DismissTask implements Runnable {
    final ImageListDialog dialog;

    DismissTask(ImageListDialog dialog) {
        this.dialog = dialog;
    }

	@Override
	public final void run(){
		dialog.imageListLayout.clearCaches();
	}
}
