/*
 * Binds a list of PostItem objects to rows of a single layout. getView reuses a recycled row
 * through the ViewHolder2 kept in its tag and fills each text, image and audio view from the post.
 * It also attaches new listeners: avatar and name taps go to UserClickListener2, kind taps to
 * KindClickListener4. Drawables are read from the post on each bind, so a later redraw picks up
 * any loaded since.
 */
package selnotia.lbbs;

import android.content.Context;
import android.text.Html;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.util.DateUtil;
import selnotia.util.TextUtils;
import selnotia.widget.AudioPlayLayout;
import selnotia.huashuo.R;

public final class PostListAdapter3 extends BaseAdapter{
	
	public String tag = "BbsKindAdapter-TAG";
	
	private LayoutInflater inflater;
	private java.util.List items;
	
	Context context = null;
	/**
	 * Device id loaded once from the local database; UserClickListener2 compares a post's uid with
	 * it to choose which home screen opens.
	 */
	String udid = null;
	
	public PostListAdapter3(Context c, java.util.List data){
		context = c;		
		items = data;
		inflater = LayoutInflater.from(context);
		selnotia.db.SelnotiaDbHelper h = new selnotia.db.SelnotiaDbHelper(context);
		udid = h.getSystemInfoValue("ibg_udid");
	}
	
	@Override
	public final int getCount(){
		return items.size();
	}
	
	@Override
	public final Object getItem(int i){
		return items.get(i);
	}
	
	@Override
	public final long getItemId(int i){
		return i;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {		
		PostItem post = (PostItem)items.get(position);
		ViewHolder2  viewholder;
		// Without a recycled row, inflate a new one and look up its children once into a holder
		// kept as the tag.
		if(convertView ==null){
			convertView=inflater.inflate(R.layout.lbbs_main_post_item_mans, null);
			viewholder=new ViewHolder2(this);					
			viewholder.name = (TextView)convertView.findViewById(R.id.name);
      viewholder.time = (TextView)convertView.findViewById(R.id.time);
      viewholder.distance = (TextView)convertView.findViewById(R.id.distance);
			viewholder.subject = (TextView)convertView.findViewById(R.id.subject);
			viewholder.simple = (TextView)convertView.findViewById(R.id.simple);
			viewholder.image = (ImageView)convertView.findViewById(R.id.img);
			viewholder.avatar = (ImageView)convertView.findViewById(R.id.touxiang);
			viewholder.kind = (TextView)convertView.findViewById(R.id.kind);
			viewholder.hotNum = (TextView)convertView.findViewById(R.id.hot_num);    	
			viewholder.audioPlay = (AudioPlayLayout) convertView.findViewById(R.id.audio_play);
			convertView.setTag(viewholder);		
		}
		else{
			viewholder=(ViewHolder2)convertView.getTag();
		}
				
		viewholder.name.setText( "" + post.userName );
		// createTime is scaled by 1000 in long arithmetic before formatting, e.g. 1700 becomes
		// 1700000; the L keeps an int field from overflowing.
		viewholder.time.setText( "" + DateUtil.friendlyDateTime(post.createTime*1000L));
    // The long distance is narrowed to int by the cast.
    viewholder.distance.setText( "" + TextUtils.formatDistance((int)post.distance));

    // Recycled rows keep their old visibility, so each optional view is set to shown or gone on
    // every bind.
    if (post.hotNum > 0) {
        viewholder.hotNum.setText(post.hotNum + "度");
        viewholder.hotNum.setVisibility(View.VISIBLE);
    } else
        viewholder.hotNum.setVisibility(View.GONE);

    TextPaint tp = viewholder.subject.getPaint();
    if (tp != null)
        tp.setFakeBoldText(true);

    viewholder.subject.setText(Html.fromHtml(post.subject+""));
		viewholder.simple.setText(post.simple + "" );
			
		if (post.kind != null) {
			viewholder.kind.setVisibility(View.VISIBLE);
			viewholder.kind.setText("#" + post.kind + "#");
		} else
			viewholder.kind.setVisibility(View.GONE);
				
		if (post.imageDrawable != null) {
			viewholder.image.setBackgroundDrawable(post.imageDrawable);
			viewholder.image.setVisibility(View.VISIBLE);
		} else {
			viewholder.image.setVisibility(View.GONE);
		}
		
		// Clearing first stops a recycled row from keeping another post's avatar when this post
		// has no loaded or default avatar.
		viewholder.avatar.setBackgroundDrawable(null);
		if (post.avatarDrawable != null)
			viewholder.avatar.setBackgroundDrawable(post.avatarDrawable);
		else if (post.defaultAvatar != null) {
			viewholder.avatar.setBackgroundDrawable(post.defaultAvatar);		    
		}
		
		// Audio shows only for a non-null id other than "0", which counts as no audio.
		viewholder.audioPlay.setVisibility(View.GONE);
		if (post.audioId != null && !post.audioId.equals("0")) {
			viewholder.audioPlay.setAudio(post.audioId, post.audioLen);
			viewholder.audioPlay.setVisibility(View.VISIBLE);
			viewholder.audioPlay.setCallback(
			  new KindDataSource(post));
		}
		
		// New listeners on each bind keep a recycled row's taps tied to the post it now shows.
		viewholder.avatar.setOnClickListener(
		  new UserClickListener2(this, post));
		
		viewholder.name.setOnClickListener(
      new UserClickListener2(this, post));
		
		viewholder.kind.setOnClickListener(
      new KindClickListener4(this, post));
		
		
		return convertView;
	}
	
}
