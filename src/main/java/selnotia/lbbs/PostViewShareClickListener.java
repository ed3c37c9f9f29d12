/*
 * Opens CSShareLayout's share dialog, passing the activity as the first two arguments and null as
 * the third.
 */
package selnotia.lbbs;

import android.view.View;

import selnotia.widget.CSShareLayout;

final class PostViewShareClickListener implements View.OnClickListener {
	
  final LbbsPostViewActivity activity;

  PostViewShareClickListener(LbbsPostViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
	  CSShareLayout.showShareDialog(this.activity,this.activity,null);
  }
}
