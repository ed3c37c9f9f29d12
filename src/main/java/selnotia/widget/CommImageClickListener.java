/*
 * On click, opens a new image list dialog showing just this listener's single URL, starting at
 * index 0.
 */
package selnotia.widget;

import android.view.View;

final class CommImageClickListener implements View.OnClickListener {

	final ImageViewComm comm;
	final String url;

	CommImageClickListener(ImageViewComm comm, String url) {
		this.comm = comm;
		this.url = url;
	}

	@Override
	public final void onClick(View view){
		ImageListDialog dlg = new ImageListDialog(comm.context);
		dlg.showImages(new String[]{url}, 0);
	}
}
