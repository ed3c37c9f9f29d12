/*
 * Opens LbbsEditActivity with the kind id and kindPm when the user is both the creator and logged
 * in. Otherwise it opens LbbsViewActivity with only the kind id. Both are started with request
 * code 2.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class EditPostClickListener
implements View.OnClickListener {
  final LbbsMainCardListActivity activity;

  EditPostClickListener(LbbsMainCardListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Both conditions must hold, so a creator who is not logged in gets the view screen.
    if ((this.activity.isCreator) && (this.activity.isLoginUser())) {
      Intent editIntent = new Intent(this.activity, LbbsEditActivity.class);
      editIntent.putExtra("kind_id", this.activity.kindId);
      editIntent.putExtra("pm", this.activity.kindPm);
      this.activity.startActivityForResult(editIntent, 2);
    }
    else {
      Intent viewIntent = new Intent(this.activity, LbbsViewActivity.class);
      viewIntent.putExtra("kind_id", this.activity.kindId);
      this.activity.startActivityForResult(viewIntent, 2);
    }
  }
}
