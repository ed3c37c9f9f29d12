/*
 * Opens LbbsPostViewActivity for a tapped row of the hot posts list, copying the post's fields and
 * values from the activity's lookup maps into the intent extras.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class HotPostsItemClickListener implements AdapterView.OnItemClickListener {

	final LbbsHotPostsActivity activity;

	HotPostsItemClickListener(LbbsHotPostsActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int pos, long id) {
		Log.d(LbbsHotPostsActivity.TAG, "pos:" + pos);

		// List positions include header views, so they are subtracted: with one header, position 3
		// maps to posts index 2, and a tap on the header gives -1, which the next check rejects.
		int truePos = pos - activity.listView.getHeaderViewsCount();

		if (truePos >= 0 && activity.posts != null && activity.posts.size() > truePos) {
			PostItem item = (PostItem)activity.posts.get(truePos);
			Intent it = new Intent(activity, LbbsPostViewActivity.class);

			it.putExtra("post_id", item.postId);
			it.putExtra("kind_id", item.kindId);
			it.putExtra("kind", item.kind);
			it.putExtra("user_name", item.userName);
			it.putExtra("uid", item.uid);
			it.putExtra("subject", item.subject);
			it.putExtra("simple", item.simple);

			// A kind id with no entry in labelMap sends label 0.
			int label = activity.labelMap.get(item.kindId) != null
					? ((Integer) activity.labelMap.get(item.kindId)).intValue() : 0;
			it.putExtra("label", label);
			// The pmMap entry under "0" is used first, then the entry for the post's kind, and -1
			// when neither exists.
			int pm = activity.pmMap.get("0") != null ? ((Integer) activity.pmMap.get("0")).intValue()
					: activity.pmMap.get(item.kindId) != null
							? ((Integer) activity.pmMap.get(item.kindId)).intValue()
							: -1;
			it.putExtra("pm", pm);
			it.putExtra("create_time", item.createTime);
			it.putExtra("distance", item.distance);
			it.putExtra("tx_id", item.txId);
			it.putExtra("pm", activity.pmLevel);

			activity.startActivity(it);
		}
	}
}
