/*
 * Offers the board creator a dialog to unlink a long-pressed related channel. Out-of-range
 * positions and non-creators get false, which leaves the long press unhandled. The shared
 * memRequestClient and secondaryDialog are built on first use.
 */
package selnotia.lbbs;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import selnotia.http.HttpRequester;
import selnotia.widget.MyAlertDialog;

final class KindLongClickListener
implements AdapterView.OnItemLongClickListener {
  final LbbsMainCardListActivity activity;

  KindLongClickListener(LbbsMainCardListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
  {
    if ((this.activity.pdList == null) || (position >= this.activity.pdList.size()) || (position < 0))
      return false;
    // Created once and reused; the delete reply goes to memRequestListener.
    if (this.activity.memRequestClient == null)
    {
      this.activity.memRequestClient = new HttpRequester(this.activity);
      this.activity.memRequestClient.setCallback(this.activity.memRequestListener);
      this.activity.secondaryDialog = MyAlertDialog.create(this.activity);
    }
    NewsItem item = (NewsItem)this.activity.pdList.get(position);
    Log.d(LbbsMainCardListActivity.TAG, "onItemLongClick-kind_pm:" + this.activity.kindPm);
    // Only isCreator decides here; kindPm is logged but not checked. Button 1 runs a
    // DeleteKindClickListener for this entry, and returning true consumes the long press so no
    // item click follows.
    if (this.activity.isCreator) {
      this.activity.secondaryDialog.setTitleText("删除关联频道");
      this.activity.secondaryDialog.setButtonListener(1, new DeleteKindClickListener(this, item)).show();
    }

    else
      return false;
    return true;
  }
}
