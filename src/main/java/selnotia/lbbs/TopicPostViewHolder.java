/*
 * Caches one topic post row's views: title, time, the reply count and the voice and image badges.
 * TopicPostAdapter fills them when it inflates the row.
 */
package selnotia.lbbs;

import android.view.View;
import android.widget.TextView;

final class TopicPostViewHolder
{
    final TopicPostAdapter adapter;
    
    TopicPostViewHolder( TopicPostAdapter adapter )
    {
        this.adapter = adapter;
        
        haveVoice = null;
        title = null;
        time  = null;
        num   = null;
        
        return;
    }
    
    // the view holder
    TextView title = null;
    TextView time =null;
    TextView num = null;
    
    View haveVoice = null;
    
    View haveImg  = null;
}
