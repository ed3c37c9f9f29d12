/*
 * Binds PindaoMember items to the cells of the visitor grid, showing each member's name, join date
 * and avatar. A new cell is inflated once, made square at the activity's item width and tagged
 * with a PostViewHolder2. A recycled cell reuses that holder. A member without a drawable gets one
 * made from the image loader's default bitmap, and it is stored back on the member so later binds
 * reuse it.
 */
package selnotia.lbbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.huashuo.R;
import selnotia.image.RecycleSafeDrawable;
import selnotia.pindao.PindaoMember;
import selnotia.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

final class PostVisitorGridAdapter extends BaseAdapter {
    final LbbsPostViewActivity activity;
    protected Context context;
    protected ArrayList items;
    public String logTag = "PostAdapter-TAG";
    protected LayoutInflater inflater;

    public PostVisitorGridAdapter(LbbsPostViewActivity lbbsPostViewActivity, Context context, List list) {
        super();
        this.activity = lbbsPostViewActivity;
        this.context = context;
        // The list is cast to ArrayList, so callers must pass one; any other List type throws
        // ClassCastException here.
        this.items = (ArrayList) list;
        this.inflater = LayoutInflater.from(context);
    }


    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PindaoMember pm = (PindaoMember) items.get(position);
        PostViewHolder2 holder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.pindao_main_user_grid_item, null);
            holder = new PostViewHolder2(this);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.innerTips = (TextView) view.findViewById(R.id.inner_tips);
            holder.newsNum = (TextView) view.findViewById(R.id.news_num);
            holder.imageArea = view.findViewById(R.id.img_area);
            holder.image = (ImageView) view.findViewById(R.id.img);
            // Square sizing happens only when a cell is inflated; recycled cells keep the size set
            // then.
            activity.setSquareSize(holder.imageArea, activity.visitorLayout.itemWidth);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PostViewHolder2) convertView.getTag();
        }
        // This grid hides the news count on every bind.
        holder.newsNum.setVisibility(View.GONE);
        // joinTime is in seconds and is scaled to milliseconds for the formatter. For example,
        // 1,600,000,000 becomes 1,600,000,000,000.
        holder.innerTips.setText(DateUtil.friendlyMonthDay(pm.joinTime * 1000));
        RecycleSafeDrawable recycleSafeDrawable;
        if (pm.avatarDrawable == null) {
            recycleSafeDrawable = new RecycleSafeDrawable(this.activity.imageLoader.defaultBitmap);
        } else {
            // A non-null drawable is cast to RecycleSafeDrawable, which is the type
            // VisitorsLoadCallback and VisitorAvatarCallback store.
            recycleSafeDrawable = (RecycleSafeDrawable) pm.avatarDrawable;
        }
        pm.avatarDrawable = recycleSafeDrawable;
        holder.image.setBackgroundDrawable(pm.avatarDrawable);
        holder.title.setText(pm.name);
        return view;
    }
}
