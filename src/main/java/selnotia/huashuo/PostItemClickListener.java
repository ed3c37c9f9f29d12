/*
 * Item click handler for the active post list. It maps the clicked row to a PostItem in
 * activePosts and opens LbbsPostViewActivity with that post's fields as extras.
 */
package selnotia.huashuo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import selnotia.lbbs.LbbsPostViewActivity;
import selnotia.lbbs.PostItem;

final class PostItemClickListener implements AdapterView.OnItemClickListener {
  final HuashuoShequnMainActivity activity;

  PostItemClickListener(HuashuoShequnMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // Header rows shift positions. With 2 headers, position 2 gives activePosts index 0.
    int pos = position - activity.feedList.getHeaderViewsCount();
    // A click on a header gives a negative pos, and a row past the data, such as a footer, gives
    // pos >= size. Both are ignored, as is a null activePosts.
    if (activity.activePosts == null || pos >= activity.activePosts.size() || pos < 0)
      return;
    PostItem post = (PostItem) activity.activePosts.get(pos);
    Intent i = new Intent(activity, LbbsPostViewActivity.class);
    i.putExtra("post_id", post.postId);
    i.putExtra("kind", post.kind);
    i.putExtra("user_name", post.userName);
    i.putExtra("uid", post.uid);
    i.putExtra("subject", post.subject);
    i.putExtra("simple", post.simple);
    // label and pm are fixed values and are not read from the post. The other extras copy the
    // post's fields under their own keys.
    i.putExtra("label", 0);
    i.putExtra("create_time", post.createTime);
    i.putExtra("distance", post.distance);
    i.putExtra("tx_id", post.txId);
    i.putExtra("pm", -1);
    activity.startActivity(i);
  }
}
