/*
 * Item click handler for the kind grid. It opens another HuashuoShequnMainActivity for the tapped
 * NewsItem, passing its id and title.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import selnotia.lbbs.NewsItem;

final class ShequnMainItemClickListener implements AdapterView.OnItemClickListener {
  final HuashuoShequnMainActivity activity;

  ShequnMainItemClickListener(HuashuoShequnMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    Log.d(HuashuoShequnMainActivity.TAG, "pos:" + position);
    // The kind grid has no header rows, so the position indexes kindItems directly.
    int pos = position;
    // Out-of-range positions are ignored. For example, pos 5 with 5 kinds returns without starting
    // anything.
    if (pos < 0 || pos >= activity.kindItems.size())
      return;
    NewsItem item = (NewsItem) activity.kindItems.get(pos);
    Intent i = new Intent(activity, HuashuoShequnMainActivity.class);
    i.putExtra("kind_id", item.id);
    i.putExtra("kind", item.title);
    // user_num and label are fixed at 0 and are not read from the item.
    i.putExtra("user_num", 0);
    i.putExtra("label", 0);
    activity.startActivity(i);
  }
}
