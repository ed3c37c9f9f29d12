package selnotia.sns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.huashuo.R;

import java.util.List;

/**
 * List adapter over UserInfo2 items; every list element must be a UserInfo2 or getView throws
 * ClassCastException.
 */
public final class UserNetFriendAdapter2 extends BaseAdapter {
    public String logTag;
    private LayoutInflater inflater;
    private List users;

    public UserNetFriendAdapter2(Context context, List list) {
        logTag = "UserNetFriendAdapter-TAG";
        users = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return users.size();
    }

    @Override
    public final Object getItem(int i) {
        return users.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        UserInfo2 userinfo2 = (UserInfo2) users.get(i);
        UserNetFriendViewHolder2 usernetfriendviewholder2;
        // Only a fresh row is inflated and wired to a holder; a recycled row reuses the holder
        // kept in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.user_info_item, null);
            usernetfriendviewholder2 = new UserNetFriendViewHolder2(this, (byte) 0);
            usernetfriendviewholder2.nameView = (TextView) view.findViewById(R.id.name);
            usernetfriendviewholder2.uidView = (TextView) view.findViewById(R.id.uid);
            usernetfriendviewholder2.avatarView = (ImageView) view.findViewById(R.id.touxiang);
            view.setTag(usernetfriendviewholder2);
        } else {
            usernetfriendviewholder2 = (UserNetFriendViewHolder2) view.getTag();
        }
        // Appending "" turns a null name into the text "null".
        usernetfriendviewholder2.nameView.setText(userinfo2.name + "");
        usernetfriendviewholder2.uidView.setText("UID:" + userinfo2.uid);
        // If neither drawable is set, a recycled view keeps the previous row's background.
        if (userinfo2.avatar != null)
            usernetfriendviewholder2.avatarView.setBackgroundDrawable(userinfo2.avatar);
        else if (userinfo2.defaultAvatar != null)
            usernetfriendviewholder2.avatarView.setBackgroundDrawable(userinfo2.defaultAvatar);
        return view;
    }
}
