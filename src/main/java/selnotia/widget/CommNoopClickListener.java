/*
 * A click listener that does nothing; it only holds the comm reference.
 */
package selnotia.widget;

import android.view.View;

final class CommNoopClickListener implements View.OnClickListener {

	final ImageViewComm comm;

	CommNoopClickListener(ImageViewComm comm) {
		this.comm = comm;
	}

	@Override
	public final void onClick(View view){

	}
}
