/*
 * Opens LbbsNewPostActivity for the current board with kindId and kindName as "kind_id" and
 * "kind". Unlike the add and settings buttons, it does not wait for a result.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class NewPostClickListener2
  implements View.OnClickListener
{
  final LbbsMainCardListActivity activity;

  NewPostClickListener2(LbbsMainCardListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.activity, LbbsNewPostActivity.class);
    intent.putExtra("kind_id", this.activity.kindId);
    intent.putExtra("kind", this.activity.kindName);
    this.activity.startActivity(intent);
  }
}
