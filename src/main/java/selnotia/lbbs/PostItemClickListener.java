/*
 * Opens LbbsPostViewActivity for the tapped friends post and passes its fields as extras.
 */
package selnotia.lbbs;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class PostItemClickListener implements AdapterView.OnItemClickListener {
	final LbbsFriendsPostsActivity activity;

	PostItemClickListener( final LbbsFriendsPostsActivity act ){
		activity = act;

	}
	
	@Override
	public final void onItemClick( AdapterView parent, View v, int pos, long id ){
		
		Log.d( LbbsFriendsPostsActivity.TAG, "pos:" + pos );
		// Position 1 maps to posts[0]. A position past the list size, such as the footer row at 21
		// after 20 posts, is ignored.
		if( pos > activity.posts.size() ) return;
		PostItem postItem = (PostItem)(activity.posts.get( pos - 1 ));
		
        Intent intent = new Intent(activity, LbbsPostViewActivity.class);
        
        intent.putExtra( "post_id", postItem.postId );
        intent.putExtra( "kind_id", postItem.kindId );
        intent.putExtra( "kind", postItem.kind );
        intent.putExtra( "user_name", postItem.userName );

        intent.putExtra( "uid", postItem.uid );
        
        intent.putExtra( "subject", postItem.subject );
        intent.putExtra( "simple", postItem.simple );
        
        // label is the labelMap entry for the post's kind id, or 0.
        intent.putExtra( "label", 
        		activity.labelMap.get( postItem.kindId ) != null ? ( (Integer)activity.labelMap.get( postItem.kindId )).intValue() : 0
        		);
        // pm prefers labelIndexMap's "0" entry, then the entry for the post's kind id, then −1.
        intent.putExtra( "pm", 
        		activity.labelIndexMap.get( "0" ) != null ? ( (Integer)activity.labelIndexMap.get( "0" )).intValue() :
        		( activity.labelIndexMap.get( postItem.kindId ) != null ? ( (Integer)activity.labelIndexMap.get( postItem.kindId )).intValue() : -1 )
        		);
        
        intent.putExtra( "create_time", postItem.createTime );
        intent.putExtra( "distance", postItem.distance );
        
        intent.putExtra( "tx_id", postItem.txId );
        // putExtra with an existing key replaces its value, so the started activity receives
        // totalCount under pm.
        intent.putExtra( "pm", activity.totalCount );
        
        
        activity.startActivity(intent);
	}
	
	
}
