/*
 * Opens the target of a tapped feed's cs string. It parses the string with the shared parser
 * registry and starts the intent that the first matching parser creates. It shows a toast when no
 * parser matches or no intent is produced, and does nothing when there is no feed list or the
 * tapped item is null.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import selnotia.richtext.BaseCsParser;
import selnotia.richtext.ParserRegistry;
import selnotia.sns.FeedItem;

final class HomeTransferItemClickListener implements AdapterView.OnItemClickListener  {
    final LbbsUserHomeActivity activity;
    HomeTransferItemClickListener( LbbsUserHomeActivity a) {
        activity = a;
    }
    public void onItemClick( AdapterView parent, View view, int position, long id) {

        if( activity.feedList != null ) {
            FeedItem  f =  activity.feedList.get(position);
            if( f != null ) {
                // The registry is set up lazily on the first tap, so parserManager is non-null
                // from here on.
                if( ParserRegistry.parserManager == null ) {
                    ParserRegistry.initialize( activity );
                }
                // Newlines are stripped and a null cs becomes empty, and the cleaned value is
                // written back to the feed item itself.
                f.cs = f.cs!=null? f.cs.replace("\n",""):"";
                BaseCsParser p = ParserRegistry.parserManager.parseFirst(activity.friendStatusView,f.cs);
                if(p == null) {
                    Toast.makeText(activity, "未知的传送门", Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = p.createIntent();
                    if( intent !=  null ) {
                        activity.startActivity(intent);
                    }
                    else {
                        Toast.makeText(activity, "无法打开传送门", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
