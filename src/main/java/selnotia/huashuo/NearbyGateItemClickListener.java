package selnotia.huashuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import selnotia.richtext.BaseCsParser;
import selnotia.richtext.ParserRegistry;
import selnotia.sns.FeedItem;

/**
 * A nearby feed row opens the page its portal link (cs) points at.
 */
final class NearbyGateItemClickListener implements AdapterView.OnItemClickListener {
	final HuashuoNearbyActivity activity;

	NearbyGateItemClickListener(HuashuoNearbyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.feeds == null || position < 0 || position >= activity.feeds.size())
			return;
		FeedItem item = (FeedItem) activity.feeds.get(position);
		if (ParserRegistry.parserManager == null)
			ParserRegistry.initialize(activity);
		String link = item.cs != null ? item.cs.replace("\n", "\\n") : "";
		BaseCsParser parser = ParserRegistry.parserManager.parseFirst(activity.retInfoText, link);
		if (parser == null) {
			Toast.makeText(activity, "未知的传送门", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = parser.createIntent();
		if (intent != null)
			activity.startActivity(intent);
		else
			Toast.makeText(activity, "无法打开传送门", Toast.LENGTH_SHORT).show();
	}
}
