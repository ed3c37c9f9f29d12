/*
 * Opens LbbsMainMemSetManagerActivity for the current board, passing kindId and kindName as
 * "kind_id" and "kind", and waits for a result with request code 100.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;

final class MemSetClickListener
  implements View.OnClickListener
{
  final LbbsMainCardListActivity activity;

  MemSetClickListener(LbbsMainCardListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.activity, LbbsMainMemSetManagerActivity.class);
    intent.putExtra("kind_id", this.activity.kindId);
    intent.putExtra("kind", this.activity.kindName);
    this.activity.startActivityForResult(intent, 100);
  }
}
