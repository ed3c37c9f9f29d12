/*
 * Binds SubReplyItem entries to rows of the inner list nested under a reply, showing name, time,
 * text and avatar. A row is inflated once with a ViewHolder tag and reused. Tapping the name or
 * avatar goes to OpenReplyUserListener, and tapping the time goes to ReplyDialogListener; both
 * receive the bound sub-reply. The constructor creates a SelnotiaDbHelper and an HttpRequester
 * from the context and reads the stored "ibg_udid" value.
 */
package selnotia.lbbs;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.db.SelnotiaDbHelper;
import selnotia.huashuo.R;
import selnotia.http.HttpRequester;
import selnotia.richtext.EmojiParser;
import selnotia.util.DateUtil;

import java.util.List;

public final class SubReplyAdapter extends BaseAdapter {
    Context context = null;
    EmojiParser dataHelper = null;
    /**
     * ReplyListAdapter passes the parent's subReplies list here, so items appended to it appear
     * after notifyDataSetChanged.
     */
    List items;
    public String logTag = "BbsKindAdapter-TAG";
    private LayoutInflater inflater;
    HttpRequester requestHelper = null;
    String udid = null;
    SelnotiaDbHelper prefs = null;

    public SubReplyAdapter(Context context, List list) {
        this.context = context;
        this.prefs = new SelnotiaDbHelper(context);
        // udid is read once at construction, so this adapter does not see later changes to the
        // stored value.
        this.udid = this.prefs.getSystemInfoValue("ibg_udid");
        this.items = list;
        this.requestHelper = new HttpRequester(context);
        this.inflater = LayoutInflater.from(context);
    }


    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SubReplyItem subReply = (SubReplyItem) this.items.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.lbbs_post_sub_reply_item2, null);
            viewHolder = new ViewHolder(this, (byte) 0);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.tx);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText("" + subReply.userName);
        // subReply.replyTime is in seconds. It is multiplied by 1000 for the formatter, so 60 becomes
        // 60,000 ms.
        viewHolder.time.setText("" + DateUtil.friendlyDateTime(subReply.replyTime * 1000L));
        // Text is replaced only when it changed, so rebinding the same item leaves the TextView
        // untouched.
        if (!("" + subReply.content).equals(viewHolder.content.getText().toString())) {
            viewHolder.content.setText("" + subReply.content);
        }
        // The loaded avatar is used only with a real tx id ("0" means none). With no default
        // avatar the image is cleared.
        if (subReply.avatar != null && subReply.txId != null && !subReply.txId.equals("0")) {
            viewHolder.avatar.setBackgroundDrawable(subReply.avatar);
        } else if (subReply.defaultAvatar != null) {
            viewHolder.avatar.setBackgroundDrawable(subReply.defaultAvatar);
        } else {
            // Clearing the background stops a recycled row from showing the previous sub-reply's
            // avatar.
            viewHolder.avatar.setBackgroundDrawable(null);
            Log.d(this.logTag, "not have img!" + subReply.userName);
        }
        // One listener serves both name and avatar, and it is recreated on each bind so it points
        // at the current item.
        OpenReplyUserListener lis = new OpenReplyUserListener(this, subReply);
        viewHolder.name.setOnClickListener(lis);
        viewHolder.avatar.setOnClickListener(lis);
        viewHolder.time.setOnClickListener(new ReplyDialogListener(this, subReply));
        return convertView;
    }
}
