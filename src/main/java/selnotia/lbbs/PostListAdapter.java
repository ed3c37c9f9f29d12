/*
 * Binds PostItem entries into list rows inflated from pindao_main_post_list_item. getView recycles
 * rows through a PostListHolder stored as the view tag. On each bind it hides both markers and
 * then shows only those that apply. It sets the combined reply count, an HTML subject with an
 * optional leading circle, and a friendly month-day time that turns red for recent posts. Recency
 * and dates come from createTime, which is multiplied by 1000 before formatting.
 */
package selnotia.lbbs;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import selnotia.huashuo.R;
import selnotia.util.DateUtil;
import selnotia.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

final class PostListAdapter
	extends BaseAdapter{

    public String logTag = "PostAdapter-TAG";
	
	final LbbsMainCardListActivity activity;
    protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList items;
	
    public PostListAdapter(LbbsMainCardListActivity a, Context c, List l){
    	super();
    	activity = a;
        context = c;
        // The list is kept by reference, and the cast throws ClassCastException for a
        // non-ArrayList.
        items = (ArrayList)l;
        inflater = LayoutInflater.from(context);
    }
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

        // Every item must be a PostItem, or this cast throws ClassCastException.
        PostItem item = (PostItem) items.get(position);
        PostListHolder holder = null;
        
        // Row views are looked up once per inflation and cached in the holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pindao_main_post_list_item, null);
            holder = new PostListHolder(this, (byte) 0);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.imageFlag = convertView.findViewById(R.id.have_img);
            holder.voiceFlag = convertView.findViewById(R.id.have_voice);
            holder.num = (TextView) convertView.findViewById(R.id.num);

            convertView.setTag(holder);
           }
        else
        	holder = (PostListHolder) convertView.getTag();
        
        // Both markers are hidden first so a recycled row cannot keep the previous post's image or
        // voice marker.
        holder.imageFlag.setVisibility(View.GONE);
        holder.voiceFlag.setVisibility(View.GONE);
        
        // The count is the sum of replyNum and subrNum: 3 replies and 2 subreplies show 5.
        if(item.replyNum + item.subrNum > 0){
        	holder.num.setVisibility(View.VISIBLE);
        }
        else
        	holder.num.setVisibility(View.GONE);
        
        // The text is set even when the view is hidden, so a zero count is written but not
        // displayed.
        holder.num.setText(""+(item.replyNum + item.subrNum));
        
        // 无回复且无图片的帖子，标题前加圆圈
        if(item.replyNum + item.subrNum > 0 || item.hasImg)  
          holder.title.setText(Html.fromHtml(item.subject));
        else
          holder.title.setText(Html.fromHtml("○"+item.subject));
        
        // 24小时内的帖子，时间标红
        if(item.createTime > System.currentTimeMillis()/1000 - 3600*24){
          // item.createTime is in seconds and is a long, so the
          // millisecond value cannot overflow int. Posts newer than 86400 seconds before now show
          // in red.
          String timeInfo = "<font color=red>" + DateUtil.friendlyMonthDay(1000*item.createTime)+"</font>";
        	
          // Html.fromHtml renders the font tag as red text instead of showing it literally.
          holder.time.setText(Html.fromHtml(timeInfo));
        }
        else
        {
            // Older posts use the same formatter with no markup.
            holder.time.setText(DateUtil.friendlyMonthDay(1000 * item.createTime));
        }
        
        // audioId is a string. The marker shows only when TextUtils.isInteger accepts it and it
        // parses above zero.
        if(TextUtils.isInteger(item.audioId) && Integer.parseInt(item.audioId) > 0){
          holder.voiceFlag.setVisibility(View.VISIBLE);
        }
        
        // The image marker follows hasImg, the same flag that drops the circle prefix from the
        // title.
        if(item.hasImg){
          holder.imageFlag.setVisibility(View.VISIBLE);
		}
		
	    return convertView;
	}
	
}
