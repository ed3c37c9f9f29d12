/*
 * Item click handler for the kind list. It opens LbbsMainCardListActivity for the tapped NewsItem
 * in kindItems.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import selnotia.lbbs.LbbsMainCardListActivity;
import selnotia.lbbs.NewsItem;

final class ShequnKindItemClickListener implements AdapterView.OnItemClickListener {
  final HuashuoShequnMainActivity activity;

  ShequnKindItemClickListener(HuashuoShequnMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // Position indexes kindItems directly, so this list view must have no header rows.
    NewsItem item = (NewsItem) activity.kindItems.get(position);
    // The kind's id and title are passed under the keys kind_id and kind.
    Intent i = new Intent(activity, LbbsMainCardListActivity.class);
    i.putExtra("kind_id", item.id);
    i.putExtra("kind", item.title);
    activity.startActivity(i);
  }
}
