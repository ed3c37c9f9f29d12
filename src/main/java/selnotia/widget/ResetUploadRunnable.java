/*
 * Clears the layout's uploading flag before calling onUploadResult, so the result handler sees the
 * upload finished.
 */
package selnotia.widget;

final class ResetUploadRunnable implements Runnable {
	final ImageUploadLayout layout;

	ResetUploadRunnable(ImageUploadLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void run(){
		layout.uploading = false;
		layout.onUploadResult();
	}
}
