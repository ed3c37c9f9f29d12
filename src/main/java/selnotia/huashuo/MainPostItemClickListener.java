package selnotia.huashuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import selnotia.lbbs.LbbsPostViewActivity;

/**
 * A hot topic row of the recommendation page opens that post.
 */
final class MainPostItemClickListener implements AdapterView.OnItemClickListener {
	final HuashuoMainActivity activity;

	MainPostItemClickListener(HuashuoMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.hsList == null || position < 0 || position >= activity.hsList.size())
			return;
		TopicInfo ti = (TopicInfo) activity.hsList.get(position);
		Intent i = new Intent(activity, LbbsPostViewActivity.class);
		i.putExtra("post_id", ti.postId);
		i.putExtra("subject", ti.subject);
		activity.startActivity(i);
	}
}
