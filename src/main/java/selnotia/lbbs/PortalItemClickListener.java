package selnotia.lbbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import selnotia.richtext.BaseCsParser;
import selnotia.richtext.ParserRegistry;
import selnotia.sns.FeedItem;

/**
 * Turns a tapped feed item into an intent through the parser registry, with a toast when no parser
 * or no intent results.
 */
final class PortalItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LbbsMainCardListActivity activity;

  PortalItemClickListener(LbbsMainCardListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (this.activity.feedList == null)
      return;
    FeedItem feedItem = (FeedItem)this.activity.feedList.get(position);
    if (feedItem == null) {
      return;
    }
    // The shared registry is set up on the first tap that finds it missing.
    if (ParserRegistry.parserManager == null)
      ParserRegistry.initialize(this.activity);
    // The feed's portal link ("cs") is parsed. Newlines become a literal backslash-n and a null
    // link becomes empty, so the parser never gets null; this changes the stored item.
    if (feedItem.cs != null)
      feedItem.cs = feedItem.cs.replace("\n", "\\n");
    else
      feedItem.cs = "";
    BaseCsParser parser = ParserRegistry.parserManager.parseFirst(this.activity.addrView, feedItem.cs);
    if (parser == null) {
      Toast.makeText(this.activity, "未知的传送门", Toast.LENGTH_SHORT).show();
      return;
    }
    Intent intent = parser.createIntent();
    if (intent != null)
      this.activity.startActivity(intent);
    else
      Toast.makeText(this.activity, "无法打开传送门", Toast.LENGTH_SHORT).show();
  }
}
