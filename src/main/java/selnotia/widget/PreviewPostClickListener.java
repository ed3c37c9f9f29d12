/*
 * Click handler tied to one page position of the first preview. It first pushes lastRefreshTime
 * back, then opens LbbsPostViewActivity for the post at that position.
 */
package selnotia.widget;

import android.content.Intent;
import android.view.View;

import selnotia.lbbs.LbbsPostViewActivity;
import selnotia.lbbs.PostItem;

final class PreviewPostClickListener implements View.OnClickListener {
	final int position;
	final HuashuoMainImagePreview preview;

	PreviewPostClickListener(HuashuoMainImagePreview preview, int position)
	{
		this.preview = preview;
		this.position = position;
		return;
	}

	@Override
	public final void onClick(View v)
	{
		// leaves only two seconds before the idle thread advances the pager again
		this.preview.lastRefreshTime = (System.currentTimeMillis() - 8000);
		// The post is looked up at click time, so it is whatever entry posts holds at this
		// position now.
		PostItem pi = ((PostItem) this.preview.posts.get(this.position));
		Intent pv = new Intent(this.preview.context, LbbsPostViewActivity.class);
		// Each extra copies one field of the post; label is always sent as 0 from this preview.
		pv.putExtra("post_id", pi.postId);
		pv.putExtra("kind", pi.kind);
		pv.putExtra("user_name", pi.userName);
		pv.putExtra("uid", pi.uid);
		pv.putExtra("subject", pi.subject);
		pv.putExtra("simple", pi.simple);
		pv.putExtra("label", 0);
		pv.putExtra("create_time", pi.createTime);
		pv.putExtra("distance", pi.distance);
		pv.putExtra("tx_id", pi.txId);
		this.preview.context.startActivity(pv);
		return;
	}
}
