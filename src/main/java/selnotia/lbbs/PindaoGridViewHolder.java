/*
 * Caches the five views of one pindao grid cell. PindaoGridAdapter fills them when it inflates the
 * cell and keeps the holder in the view's tag.
 */
package selnotia.lbbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PindaoGridViewHolder
{
    final PindaoGridAdapter adapter;

    PindaoGridViewHolder( PindaoGridAdapter adapter )
    {
        this.adapter = adapter;

        title = null;
        innerTips = null;
        newsNum = null;
        img = null;
        
        imgArea = null;

        return;
    }

    // the view holder
    TextView title = null;
    TextView innerTips = null;
    TextView newsNum = null;
    ImageView img = null;
    
    View imgArea = null;
}
