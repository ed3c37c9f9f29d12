/*
 * Caches the child views of one PostGridAdapter cell so recycled cells skip findViewById. The
 * package-visible constructor ignores its byte argument and delegates to the private one.
 */
package selnotia.lbbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class PostGridHolder{
    
	final PostGridAdapter adapter;
    
    private PostGridHolder(PostGridAdapter a){
      adapter = a;
      title = null;
      innerTips = null;
      newsNum = null;
      image = null;
      imageArea = null;
    }

    PostGridHolder(PostGridAdapter a, byte dummy){
      this(a);
    }
	
	TextView title;
	TextView innerTips;
	TextView newsNum;
	ImageView image;
	
	View imageArea;
	
}
