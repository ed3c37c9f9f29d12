/*
 * Caches the child views of one ChannelGridAdapter cell so recycled cells skip findViewById. The
 * package-visible constructor ignores its byte argument and delegates to the private one.
 */
package selnotia.lbbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ChannelGridHolder{
    
	final ChannelGridAdapter adapter;
    
    private ChannelGridHolder(ChannelGridAdapter a){
      adapter = a;
      title = null;
      innerTips = null;
      newsNum = null;
      image = null;
      imageArea = null;
    }

    ChannelGridHolder(ChannelGridAdapter a, byte dummy){
      this(a);
    }
	
	TextView title;
	TextView innerTips;
	TextView newsNum;
	ImageView image;
	
	View imageArea;
	
}
