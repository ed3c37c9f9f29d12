/*
 * Adapts a list of CircleNotice objects to list rows. Each row shows the title, a friendly time
 * and the text, plus an audio player that is shown only when the notice's audio is playable. Row
 * views are reused through a ViewHolder kept in the row's tag.
 */
package selnotia.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import selnotia.util.DateUtil;
import selnotia.widget.AudioPlayLayout;
import selnotia.huashuo.R;

import java.util.List;

public final class NoticeAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * getCount and getView read this list directly, so changes to it show only after the adapter
     * is notified.
     */
    private List items;

    Context context;

    public NoticeAdapter(Context context, List list) {
        this.inflater = null;
        this.items = null;
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override  // android.widget.BaseAdapter, android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override  // android.widget.BaseAdapter, android.widget.Adapter
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override  // android.widget.BaseAdapter, android.widget.Adapter
    public final long getItemId(int position) {
        // The position serves as the id, so an id follows the position, not the notice, when the
        // list changes.
        return position;
    }

    @Override  // android.widget.BaseAdapter, android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        CircleNotice notice = (CircleNotice)this.items.get(position);
        // A new row is inflated and its child views are found once; a recycled convertView already
        // carries its holder in the tag.
        if(convertView == null) {
            itemView = this.inflater.inflate(R.layout.circle_notice_item, null);
            // The byte argument only selects the package-visible constructor, and its value is
            // ignored.
            ViewHolder holder = new ViewHolder(this, (byte) 0);
            holder.titleView = (TextView)itemView.findViewById(R.id.title);
            holder.timeView = (TextView)itemView.findViewById(R.id.time);
            holder.noticeView = (TextView)itemView.findViewById(R.id.notice);
            holder.audioView = (AudioPlayLayout)itemView.findViewById(R.id.audio_play);
            holder.audioView.setVisibility(View.GONE);
            itemView.setTag(holder);
        }
        else {
            itemView = convertView;
        }
        ViewHolder itemHolder = (ViewHolder)itemView.getTag();
        // notice.createTime is in seconds and is multiplied by 1000L. For example,
        // 2,000,000,000 s becomes 2,000,000,000,000 ms with no int overflow.
        itemHolder.timeView.setText(DateUtil.friendlyDate(notice.createTime * 1000L));
        itemHolder.titleView.setText(notice.name);
        itemHolder.noticeView.setText(notice.notice);
        itemHolder.audioView.setAudio(notice.audioId, notice.audioLength);
        // Visibility is set in both branches because a recycled row may still show the player from
        // its previous notice.
        if(itemHolder.audioView.isPlayable()) {
            itemHolder.audioView.setVisibility(View.VISIBLE);
            return itemView;
        }
        itemHolder.audioView.setVisibility(View.GONE);
        return itemView;
    }
}
