/*
 * Holds the views of one visitor grid cell, so PostVisitorGridAdapter can rebind a recycled cell
 * without looking them up again.
 */
package selnotia.lbbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PostViewHolder2 {
    final PostVisitorGridAdapter adapter;
    TextView title = null;
    TextView innerTips = null;
    TextView newsNum = null;
    ImageView image = null;
    View imageArea = null;

    PostViewHolder2(PostVisitorGridAdapter adapter) {
        this.adapter = adapter;
    }
}
