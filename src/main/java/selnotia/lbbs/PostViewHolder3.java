/*
 * Holds the title and time views of one post row. PostListAdapter2 fills them when it inflates the
 * row and keeps the holder in the row's tag.
 */
package selnotia.lbbs;

import android.widget.TextView;

final class PostViewHolder3
{
    final PostListAdapter2 adapter;
    
    PostViewHolder3( PostListAdapter2 adapter )
    {
        this.adapter = adapter;
        
        title = null;
        time  = null;
        
        return;
    }
    
    // the view holder
    TextView title = null;
    TextView time =null;
}
