/*
 * Handles taps in the pdList list by turning the list position into a pdList index and ignoring
 * taps outside the list. It then opens either the add screen or the tapped channel's own card
 * list.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class HeaderAwareItemClickListener
implements AdapterView.OnItemClickListener {
  final LbbsMainCardListActivity activity;

  HeaderAwareItemClickListener(LbbsMainCardListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    Log.d(LbbsMainCardListActivity.TAG, "pos:" + position);
    // Header rows come first, so they are subtracted; with one header, position 1 maps to
    // pdList index 0.
    int index = position - ((parent instanceof android.widget.ListView) ? ((android.widget.ListView) parent).getHeaderViewsCount() : 0);
    // Header taps give a negative index and are ignored; for example, with one header, position 0
    // gives -1. Positions past the end of pdList are ignored too.
    if ((index < 0) || (index >= this.activity.pdList.size()))
      return;
    NewsItem item = (NewsItem)this.activity.pdList.get(index);
    // Only a first entry titled "关联频道" acts as the add button and opens LbbsNetPdAddActivity with
    // request code 100. The same title at any other index opens a list like any other channel.
    if ((index == 0) && (item.title != null) && (item.title.equals("关联频道")))
    {
      Intent addIntent = new Intent(this.activity, LbbsNetPdAddActivity.class);
      addIntent.putExtra("kind_id", this.activity.kindId);
      addIntent.putExtra("kind", this.activity.kindName);
      this.activity.startActivityForResult(addIntent, 100);
      return;
    }
    // Any other entry opens a new LbbsMainCardListActivity for that channel, with user_num and
    // label set to 0.
    Intent listIntent = new Intent(this.activity, LbbsMainCardListActivity.class);
    listIntent.putExtra("kind_id", item.id);
    listIntent.putExtra("kind", item.title);
    listIntent.putExtra("user_num", 0);
    listIntent.putExtra("label", 0);
    this.activity.startActivity(listIntent);
  }
}
