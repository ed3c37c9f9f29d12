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

/**
 * List adapter over FriendRequest items; each list element must be a FriendRequest or getView
 * throws ClassCastException.
 */
public final class UserMakeFriendReqAdapter extends BaseAdapter {
    public String logTag;
    private List requests;
    /**
     * Package-visible so FriendReqClickListener can take its Context to start activities.
     */
    LayoutInflater inflater;

    public UserMakeFriendReqAdapter(Context context, List list) {
        logTag = "UserMakeFriendReqAdapter-TAG";
        requests = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return requests.size();
    }

    @Override
    public final Object getItem(int i) {
        return requests.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position is the id, so ids shift when requests are added or removed.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        FriendRequest friendrequest = (FriendRequest) requests.get(i);
        FriendReqViewHolder friendreqviewholder;
        // Only new rows are inflated and wired to a holder; recycled rows reuse the holder from
        // their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.user_makefriend_item, null);
            friendreqviewholder = new FriendReqViewHolder(this, (byte) 0);
            friendreqviewholder.nameView = (TextView) view.findViewById(R.id.name);
            friendreqviewholder.timeView = (TextView) view.findViewById(R.id.time);
            friendreqviewholder.infoView = (TextView) view.findViewById(R.id.info);
            friendreqviewholder.avatarView = (ImageView) view.findViewById(R.id.touxiang);
            friendreqviewholder.flowIdView = (TextView) view.findViewById(R.id.mf_id);
            view.setTag(friendreqviewholder);
        } else {
            friendreqviewholder = (FriendReqViewHolder) view.getTag();
        }
        friendreqviewholder.nameView.setText(friendrequest.name + "");
        // time is in seconds and is multiplied by 1000 to get milliseconds, e.g. 1300000000
        // becomes 1300000000000.
        friendreqviewholder.timeView.setText(DateUtil.friendlyDate(friendrequest.time * 1000L) + "");
        friendreqviewholder.flowIdView.setText("\u6d41\u7a0bID:" + friendrequest.flowId);
        // Types other than 1 and 2 leave infoView with whatever text a recycled row showed.
        if (friendrequest.requestType == 1) {
            friendreqviewholder.infoView.setText("\u8bf7\u6c42\u52a0\u60a8\u4e3a\u7f51\u53cb");
        } else if (friendrequest.requestType == 2) {
            friendreqviewholder.infoView.setText("\u8bf7\u6c42\u52a0\u60a8\u4e3a\u670b\u53cb");
        }
        // With neither drawable set, a recycled view keeps its old background.
        if (friendrequest.avatar != null)
            friendreqviewholder.avatarView.setBackgroundDrawable(friendrequest.avatar);
        else if (friendrequest.defaultAvatar != null)
            friendreqviewholder.avatarView.setBackgroundDrawable(friendrequest.defaultAvatar);
        // A new listener is set on every bind so a recycled view opens the current row's user, not
        // the previous one.
        friendreqviewholder.avatarView.setOnClickListener(new FriendReqClickListener(this, friendrequest));
        return view;
    }
}
