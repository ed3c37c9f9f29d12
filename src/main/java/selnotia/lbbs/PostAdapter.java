package selnotia.lbbs;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import selnotia.util.DateUtil;
import selnotia.sns.FeedItem;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists feed posts as a label-and-title line plus a date, reusing row views through
 * PostViewHolder.
 */
final class PostAdapter extends BaseAdapter
{
  public String tag;
  protected Context context;
  protected ArrayList items;
  protected LayoutInflater inflater;
  final LbbsMainCardListActivity activity;

  public PostAdapter(LbbsMainCardListActivity activity, Context context, List list)
  {
    super();
    this.tag = "PostAdapter-TAG";
    this.activity = activity;
    this.context = context;
    // Held by reference, so callers change the list and then call notifyDataSetChanged. A
    // non-ArrayList throws ClassCastException here.
    this.items = ((ArrayList)list);
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // The id is the position, so it changes when items are inserted or removed.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    FeedItem feedItem = (FeedItem)this.items.get(position);
    PostViewHolder holder;
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.pindao_main_post_list_item, null);
      holder = new PostViewHolder(this, (byte) 0);
      holder.title = (TextView)convertView.findViewById(R.id.title);
      holder.time = (TextView)convertView.findViewById(R.id.time);
      convertView.setTag(holder);
    } else {
      holder = (PostViewHolder)convertView.getTag();
    }
    // The poster's name goes before the title with a space between; a null name shows as "null".
    holder.title.setText(feedItem.userName + " " + feedItem.title);
    // posts from the last 24 hours get a red timestamp
    if (feedItem.saveTime > System.currentTimeMillis() / 1000L - 86400L) {
      // feedItem.saveTime is in seconds and is scaled to milliseconds. If now is 200000 s, any time
      // after 113600 is shown in red.
      holder.time.setText(Html.fromHtml("<font color=red>" + DateUtil.friendlyMonthDay(feedItem.saveTime * 1000L) + "</font>"));
    } else {
      holder.time.setText(DateUtil.friendlyMonthDay(feedItem.saveTime * 1000L));
    }
    return convertView;
  }
}
