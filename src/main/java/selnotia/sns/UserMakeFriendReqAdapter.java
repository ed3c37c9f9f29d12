/*
 * Backs a list of friend requests, where each position maps straight to an element of the supplied
 * list. getView fills a user_makefriend_item row with the sender's name, time, flow id, request
 * text and avatar. Rows are recycled through a FriendReqViewHolder kept in the view tag. Each bind
 * attaches a FriendReqClickListener to the avatar, which uses this adapter's inflater context to
 * open the sender's page.
 */
package selnotia.sns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.util.DateUtil;
import selnotia.huashuo.R;

import java.util.List;

public final class UserMakeFriendReqAdapter extends BaseAdapter {
    public String logTag;
    private List requests;
    LayoutInflater inflater;

    public UserMakeFriendReqAdapter(Context context, List list) {
        logTag = "UserMakeFriendReqAdapter-TAG";
        // The list is kept by reference, so changes to it appear after notifyDataSetChanged.
        requests = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return requests.size();
    }

    @Override
    public final Object getItem(int position) {
        return requests.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position, so ids shift when entries are added or removed.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        FriendRequest request = (FriendRequest) requests.get(position);
        FriendReqViewHolder holder;
        // A row is inflated only when there is no view to reuse; a reused view returns its holder
        // from its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.user_makefriend_item, null);
            holder = new FriendReqViewHolder(this, (byte) 0);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.timeView = (TextView) view.findViewById(R.id.time);
            holder.infoView = (TextView) view.findViewById(R.id.info);
            holder.avatarView = (ImageView) view.findViewById(R.id.touxiang);
            holder.flowIdView = (TextView) view.findViewById(R.id.mf_id);
            view.setTag(holder);
        } else {
            holder = (FriendReqViewHolder) view.getTag();
        }
        // Appending an empty string turns a null name into the text "null".
        holder.nameView.setText(request.name + "");
        // The stored time is multiplied by 1000 before formatting, so 1500 is passed as 1500000.
        holder.timeView.setText(DateUtil.friendlyDate(request.time * 1000L) + "");
        holder.flowIdView.setText("\u6d41\u7a0bID:" + request.flowId);
        if (request.requestType == 1) {
            holder.infoView.setText("\u8bf7\u6c42\u52a0\u60a8\u4e3a\u7f51\u53cb");
        } else if (request.requestType == 2) {
            holder.infoView.setText("\u8bf7\u6c42\u52a0\u60a8\u4e3a\u670b\u53cb");
        }
        // A loaded avatar is drawn before the default one.
        if (request.avatar != null)
            holder.avatarView.setBackgroundDrawable(request.avatar);
        else if (request.defaultAvatar != null)
            holder.avatarView.setBackgroundDrawable(request.defaultAvatar);
        // A new listener is set on each bind, so a recycled avatar opens the request that the row
        // now shows.
        holder.avatarView.setOnClickListener(new FriendReqClickListener(this, request));
        return view;
    }
}
