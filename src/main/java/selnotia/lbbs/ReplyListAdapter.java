/*
 * Binds the top-level ReplyItem entries of a post to list rows and nests each reply's sub-replies
 * in an inner list. A row is inflated once with a ReplyViewHolder as its tag and reused after
 * that. Each bind fills in name, time, layer, text, audio player and avatar, sets click listeners
 * for the user page, layer toggle, edit, delete and reply actions, and chooses which of edit and
 * delete are visible. Sub-reply adapters are created lazily for each ReplyItem and attached to the
 * row's inner list through a delayed post on the given handler.
 */
package selnotia.lbbs;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.huashuo.R;
import selnotia.util.DateUtil;
import selnotia.widget.AudioPlayLayout;
import selnotia.widget.PortalInfoProvider;

import java.util.List;
import java.util.Objects;

public final class ReplyListAdapter extends BaseAdapter {
    Context context = null;
    /**
     * Handler for the delayed inner-list adapter swap; it must be non-null whenever a reply has
     * sub-replies.
     */
    Handler handler = null;
    private List items;
    public String logTag = "BbsKindAdapter-TAG";
    private LayoutInflater inflater;

    public ReplyListAdapter(Context context, List list, Handler handler) {
        this.context = context;
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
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
        ReplyViewHolder holder;
        View view;
        ReplyItem reply = (ReplyItem) this.items.get(position);
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.lbbs_post_reply_item3, null);
            holder = new ReplyViewHolder(this);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.layer = (TextView) view.findViewById(R.id.layer);
            holder.content = (TextView) view.findViewById(R.id.content);
            holder.image = (ImageView) view.findViewById(R.id.img);
            holder.avatar = (ImageView) view.findViewById(R.id.touxiang);
            holder.opArea = view.findViewById(R.id.op_area);
            holder.editReply = (TextView) view.findViewById(R.id.edit_reply);
            holder.delReply = (TextView) view.findViewById(R.id.del_reply);
            holder.quoteReply = (TextView) view.findViewById(R.id.r_reply);
            holder.avatar = (ImageView) view.findViewById(R.id.touxiang);
            holder.audioPlay = (AudioPlayLayout) view.findViewById(R.id.audio_play);
            holder.audioPlay.setVisibility(View.GONE);
            holder.subList = (InnerListView) view.findViewById(R.id.list);
            // The audio player gets the context as its callback only when the context implements
            // PortalInfoProvider.
            if (this.context instanceof PortalInfoProvider) {
                holder.audioPlay.setCallback((PortalInfoProvider) this.context);
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ReplyViewHolder) convertView.getTag();
        }
        // Concatenating with "" turns a null userName into the text "null" instead of throwing.
        holder.name.setText("" + reply.userName);
        // reply.replyTime is in seconds. For example, 1,700,000,000 becomes 1,700,000,000,000 ms.
        holder.time.setText("" + DateUtil.friendlyDateTime(reply.replyTime * 1000L));
        holder.layer.setText("#" + reply.layer);
        // Content is set only when it differs from what the recycled view already shows, so an
        // unchanged TextView is left alone.
        if (!("" + reply.content).equals(holder.content.getText().toString())) {
            holder.content.setText("" + reply.content);
        }
        // The player is shown only for kind "audio" with a positive length. For example, audioLen
        // 0 hides it even when the kind is "audio".
        if (reply.audioKind == null || !reply.audioKind.equals("audio") || reply.audioLen <= 0) {
            holder.audioPlay.setVisibility(View.GONE);
        } else {
            holder.audioPlay.setVisibility(View.VISIBLE);
            holder.audioPlay.setAudio(reply.audioId, reply.audioLen);
        }
        // Null or empty content hides the text view, so a reply with only audio shows just the
        // player.
        if (reply.content == null || reply.content.equals("")) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
        }
        // A null or empty sub-reply list hides the inner list.
        if (reply.subReplies == null || reply.subReplies.size() <= 0) {
            holder.subList.setVisibility(View.GONE);
        } else {
            Log.d(this.logTag, "layer:" + reply.layer + " sub_list-size:" + reply.subReplies.size());
            // The sub adapter is kept on the ReplyItem, so it is built once and reused on every
            // rebind. It wraps the same subReplies list that CommentSubmitCallback appends to.
            if (reply.subAdapter == null) {
                reply.subAdapter = new SubReplyAdapter(this.context, reply.subReplies);
            }
            // The adapter is attached through a post delayed by 30 ms, and only when the inner
            // list holds a different adapter. This covers both new rows and recycled rows that
            // showed another reply.
            if (!(reply.subAdapter == null || reply.subAdapter.equals(holder.subList.getAdapter()))) {
                this.handler.postDelayed(new SubListAdapterRunnable(this, holder, reply), 30);
            }
            holder.subList.setVisibility(View.VISIBLE);
        }
        // The loaded avatar is used only with a real tx id (not "0"); otherwise the default avatar
        // is used if there is one.
        if (reply.avatar != null && reply.txId != null && !reply.txId.equals("0")) {
            holder.avatar.setBackgroundDrawable(reply.avatar);
        } else if (reply.defaultAvatar != null) {
            holder.avatar.setBackgroundDrawable(reply.defaultAvatar);
        } else {
            Log.d(this.logTag, "not have img!" + reply.userName);
        }
        // New listeners are made on every bind, so a recycled row acts on the reply now bound to
        // it. The context is cast to LbbsPostViewActivity, so the adapter must be created with
        // that activity.
        UserHomeClickListener3 ul = new UserHomeClickListener3(Objects.requireNonNull((LbbsPostViewActivity) this.context), reply);
        holder.name.setOnClickListener(ul);
        holder.avatar.setOnClickListener(ul);
        holder.layer.setOnClickListener(new LayerToggleClickListener(this, reply, holder));
        holder.editReply.setOnClickListener(new EditReplyClickListener(Objects.requireNonNull((LbbsPostViewActivity) this.context), reply));
        holder.delReply.setOnClickListener(new DeleteReplyClickListener(Objects.requireNonNull((LbbsPostViewActivity) this.context), reply));
        holder.quoteReply.setOnClickListener(new ReplyActionClickListener(Objects.requireNonNull((LbbsPostViewActivity) this.context), reply));
        // The author gets both edit and delete. Managers get delete only.
        if (reply.isMine) {
            holder.editReply.setVisibility(View.VISIBLE);
            holder.delReply.setVisibility(View.VISIBLE);
        } else {
            if (reply.canManage) {
                holder.delReply.setVisibility(View.VISIBLE);
            } else {
                holder.delReply.setVisibility(View.GONE);
            }
            holder.editReply.setVisibility(View.GONE);
        }
        holder.opArea.setVisibility(View.VISIBLE);
        return view;
    }
}
