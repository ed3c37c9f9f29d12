/*
 * Opens the post detail screen for a tapped list row, copying the post's fields and its label
 * lookups into intent extras.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class LbsBbsItemClickListener implements AdapterView.OnItemClickListener {

	final LbsBbsActivity activity;

	LbsBbsItemClickListener(LbsBbsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapter, View v, int pos, long id) {
		Log.d(LbsBbsActivity.TAG, "pos:" + pos);

		// Row positions count list headers, so with one header, position 1 maps to posts index 0.
		int idx = pos - activity.listView.getHeaderViewsCount();

		if (activity.posts == null)
			return;

		// Header taps give a negative index; those and rows past the end of posts are ignored.
		if (idx < 0 || activity.posts.size() <= idx)
			return;

		PostItem post = (PostItem) activity.posts.get(idx);

		Intent intent = new Intent(activity, LbbsPostViewActivity.class);

		// 生成需要传递的参数
		intent.putExtra("post_id", post.postId);
		intent.putExtra("kind_id", post.kindId);
		intent.putExtra("kind", post.kind);
		intent.putExtra("user_name", post.userName);
		intent.putExtra("uid", post.uid);
		intent.putExtra("subject", post.subject);
		intent.putExtra("simple", post.simple);

		// A kind missing from labelMap falls back to label 0.
		int index = activity.labelMap.get(post.kindId) != null ? (Integer) activity.labelMap
				.get(post.kindId) : 0;
		intent.putExtra("label", index);

		// 先取键 "0" 的索引，其次取该板块的索引
		index = activity.labelIndexMap.get("0") != null ? (Integer) activity.labelIndexMap
				.get("0") : activity.labelIndexMap.get(post.kindId) != null ? (Integer) activity.labelIndexMap
				.get(post.kindId) : -1;
		// The value is -1 when labelIndexMap has neither key "0" nor the post's kind.
		intent.putExtra("pm", index);

		intent.putExtra("create_time", post.createTime);
		intent.putExtra("distance", post.distance);
		intent.putExtra("tx_id", post.txId);
		intent.putExtra("pm", activity.totalCount);

		activity.startActivity(intent);
	}
}
