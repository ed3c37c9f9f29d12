/*
 * Binds NewsItem channels into rows with a title, an update count, a summary line, a logo and an
 * add button, reusing views through NewsItemHolder. The add button gets one of two actions:
 * SubscribeClickListener toggles the channel's subscription through pindaoManager, while
 * NewsItemClickListener passes special items to the context. Both listeners share the adapter's
 * context, and the operating flag guards subscribe clicks.
 */
package selnotia.lbbs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.pindao.PindaoInfoCacher;
import selnotia.huashuo.R;

import java.util.List;

public final class BbsNewsAdapter extends BaseAdapter {
	
	public String logTag = "BbsNewsAdapter-TAG";

	Context context = null;
    /**
     * Used as the logo background when an item has no icon of its own.
     */
    private Drawable defaultIcon = null;
    
    /**
     * Left null by the three-argument constructor. SubscribeClickListener calls methods on it.
     */
    protected PindaoInfoCacher pindaoManager = null;
    
    /**
     * Set to true by SubscribeClickListener while a subscribe or unsubscribe is running, and back
     * to false when it finishes.
     */
    protected boolean operating = false;
		
	public BbsNewsAdapter(Context c, List list,Drawable dIcon) {
		items = list;
		context = c;
		inflater = LayoutInflater.from(c);
        defaultIcon = dIcon;
	}
	
	public BbsNewsAdapter(Context c, List list,Drawable dIcon,
            PindaoInfoCacher pIC) {
		items = list;
		context = c;
		inflater = LayoutInflater.from(c);
        defaultIcon = dIcon;
        pindaoManager = pIC;
	}	
	
	public final int getCount() {
		// Unlike BbsKindAdapter2, there is no null check here, so the list must be non-null.
		return items.size();
		
	}

	public final Object getItem(int position) {
		
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		
		NewsItem item = (NewsItem)items.get(position);
		NewsItemHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bbs_news_item, null);
			holder = new NewsItemHolder(this);
			holder.kindView = (TextView)convertView.findViewById(R.id.kind);
			holder.logoView = (ImageView)convertView.findViewById(R.id.logo);
			holder.infoView = (TextView)convertView.findViewById(R.id.info);
            holder.addButton = (ImageView)convertView.findViewById(R.id.jia);
			convertView.setTag(holder);
		} else {
			holder = (NewsItemHolder)convertView.getTag();
		}

        // The add button is hidden on every row of an LbbsNewsActivity, and on the first row when
        // it is the related-channels header.
        if ( (context instanceof LbbsNewsActivity) ||
                (item.title != null && item.title.equals("关联频道") &&
                position == 0) ) {
            holder.addButton.setVisibility(View.GONE);
        } else {
            holder.addButton.setVisibility(View.VISIBLE);
        }

        // Normal items show their subscription state and toggle it on click. Special items show a
        // close icon and pass the click to the context.
        if (item.special == false) {
            if (item.subscribed == true) {
                holder.addButton.setBackgroundResource(R.drawable.home_funcion_selected);
            } else {
                holder.addButton.setBackgroundResource(R.drawable.jia_selector);
            }
            holder.addButton.setOnClickListener(new SubscribeClickListener(this,item));
        } else {
            holder.addButton.setBackgroundResource(R.drawable.confirm_x);
            holder.addButton.setOnClickListener(new NewsItemClickListener(this,item));
        }
	
		TextPaint tp = holder.kindView.getPaint();
     	if(tp != null) {
			tp.setFakeBoldText(true);
		}
		
		// A positive count adds a colored suffix; for example, updateCount 3 gives "( <font
		// color=#4688c0>3</font> )" after the bold title.
		String countStr = "";
		if (item.updateCount > 0) {
           countStr = "( <font color=#4688c0>"+item.updateCount+"</font> )";
		} else {
		   countStr = "";
		}

		holder.kindView.setText(Html.fromHtml("<b>"+item.title+"</b>"+countStr));
        // With no summary, a fixed hint is shown, chosen by whether updateCount is positive.
        if ( item.summary == null ) {
		    if ( item.updateCount > 0  ) {
		        holder.infoView.setText(Html.fromHtml("该频道今天有动态，点击查看"));
		    } else {
		        holder.infoView.setText(Html.fromHtml("该频道今天无动态，浏览或发言"));
		    }
        } else {
		    holder.infoView.setText(item.summary);
        }
		// If both the item icon and defaultIcon are null, the recycled logo background stays as it
		// was.
		if(item.icon != null) {
			holder.logoView.setBackgroundDrawable(item.icon);
		}else if(defaultIcon != null) {
			holder.logoView.setBackgroundDrawable(defaultIcon);
		}
		return convertView;
	}
	private LayoutInflater inflater;
	private List items;

}
