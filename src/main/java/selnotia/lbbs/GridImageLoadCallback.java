/*
 * Receives a loaded bitmap for one NewsItem, wraps it as the item's icon and refreshes the adapter
 * behind activity.pdGridView, so UserGridAdapter redraws that cell from item.icon.
 */
package selnotia.lbbs;

import android.graphics.Bitmap;

import selnotia.image.BitmapCallback;
import selnotia.image.RecycleSafeDrawable;

// grid item icon loading callback
final class GridImageLoadCallback implements BitmapCallback
{

    final LbbsUserHomeActivity activity;
    
    NewsItem item = null;

    public GridImageLoadCallback( LbbsUserHomeActivity activity, NewsItem item )
    {
        this.activity = activity;

        this.item = item;

        return;
    }

    public final void onBitmapLoaded( Bitmap b )
    {
        // A null bitmap or item leaves the icon as it was.
        if ( b == null || item == null )
            return;

        item.icon = new RecycleSafeDrawable( b );
        
        // The cast needs the grid's adapter to be a UserGridAdapter. notifyDataSetChanged is
        // called directly in this callback, not posted to a handler.
        UserGridAdapter adapter = (UserGridAdapter)activity.pdGridView.getAdapter();
        
        if(adapter!=null)
        	adapter.notifyDataSetChanged();

        return;
    }
}
