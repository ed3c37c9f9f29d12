/*
 * Opens a new LbbsMainCardListActivity for the tapped pdList entry, passing its id and title as
 * "kind_id" and "kind".
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class KindClickListener
implements AdapterView.OnItemClickListener {
  final LbbsMainCardListActivity activity;

  KindClickListener(LbbsMainCardListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The position is used directly as a pdList index, with no header offset as in
    // HeaderAwareItemClickListener.
    NewsItem item = (NewsItem)this.activity.pdList.get(position);
    Intent intent = new Intent(this.activity, LbbsMainCardListActivity.class);
    intent.putExtra("kind_id", item.id);
    intent.putExtra("kind", item.title);
    this.activity.startActivity(intent);
  }
}
