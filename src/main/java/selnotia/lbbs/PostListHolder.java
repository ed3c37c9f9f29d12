/*
 * Caches the title, time and count views and the image and voice markers of one PostListAdapter
 * row. The byte-taking constructor delegates to the private one.
 */
package selnotia.lbbs;

import android.view.View;
import android.widget.TextView;

final class PostListHolder{
    
	final PostListAdapter adapter;
    
    private PostListHolder(PostListAdapter a){
      adapter = a;
      voiceFlag = null;
      title = null;
      time = null;
      num = null;
    }

    PostListHolder(PostListAdapter a, byte dummy){
      this(a);
    }

    View imageFlag;
    View voiceFlag;
	
	TextView title;
	TextView time;
	TextView num;
	
}
