/*
 * Opens LbbsPostViewActivity for the tapped row of the last posts list. It turns the list position
 * into a posts index, then copies the post's fields, its label and its pm value into the Intent.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class LastPostItemClickListener implements AdapterView.OnItemClickListener {
    final LbbsLastPostsActivity activity;

    LastPostItemClickListener(LbbsLastPostsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(LbbsLastPostsActivity.TAG, "pos:" + position);
        // ListView positions include header rows, so those are subtracted; with one header,
        // position 3 gives posts index 2.
        int index = position - this.activity.listView.getHeaderViewsCount();
        // Taps on header rows or past the end of posts are ignored.
        if (index >= 0 && this.activity.posts != null && this.activity.posts.size() > index) {
            PostItem postItem = (PostItem) this.activity.posts.get(index);
            Intent intent = new Intent(this.activity, LbbsPostViewActivity.class);
            intent.putExtra("post_id", postItem.postId);
            intent.putExtra("kind_id", postItem.kindId);
            intent.putExtra("kind", postItem.kind);
            intent.putExtra("user_name", postItem.userName);
            intent.putExtra("uid", postItem.uid);
            intent.putExtra("subject", postItem.subject);
            intent.putExtra("simple", postItem.simple);
            // label comes from labelMap by kind id and defaults to 0.
            intent.putExtra("label", this.activity.labelMap.get(postItem.kindId) != null ? ((Integer) this.activity.labelMap.get(postItem.kindId)).intValue() : 0);
            // pm takes the entry under key "0" first, then the entry for the post's kind id, else
            // -1; for example, {"0":1,"k":2} gives 1 and {"k":2} gives 2 for kind k.
            int pm = this.activity.pmMap.get("0") != null ? ((Integer) this.activity.pmMap.get("0")).intValue() : this.activity.pmMap.get(postItem.kindId) != null ? ((Integer) this.activity.pmMap.get(postItem.kindId)).intValue() : -1;
            Log.d(LbbsLastPostsActivity.TAG, "pm:" + pm);
            intent.putExtra("pm", pm);
            intent.putExtra("create_time", postItem.createTime);
            intent.putExtra("distance", postItem.distance);
            intent.putExtra("tx_id", postItem.txId);
            this.activity.startActivity(intent);
        }
    }
}
