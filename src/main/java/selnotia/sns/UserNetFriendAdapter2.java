/*
 * Shows UserInfo2 entries as user_info_item rows with name, UID and avatar. The supplied list is
 * read by reference, positions serve as ids, and inflated rows are reused through a
 * UserNetFriendViewHolder2 stored in the view tag.
 */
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
    public final Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        UserInfo2 user = (UserInfo2) users.get(position);
        UserNetFriendViewHolder2 holder;
        // Only a missing convert view is inflated and given a holder; a reused view supplies its
        // holder from getTag.
        if (view == null) {
            view = inflater.inflate(R.layout.user_info_item, null);
            holder = new UserNetFriendViewHolder2(this, (byte) 0);
            holder.nameView = (TextView) view.findViewById(R.id.name);
            holder.uidView = (TextView) view.findViewById(R.id.uid);
            holder.avatarView = (ImageView) view.findViewById(R.id.touxiang);
            view.setTag(holder);
        } else {
            holder = (UserNetFriendViewHolder2) view.getTag();
        }
        // The empty-string append shows a null name as "null", and a null uid appears as
        // "UID:null".
        holder.nameView.setText(user.name + "");
        holder.uidView.setText("UID:" + user.uid);
        // user.avatar, which AvatarLoadCallback sets once a bitmap loads, is drawn before
        // defaultAvatar.
        if (user.avatar != null)
            holder.avatarView.setBackgroundDrawable(user.avatar);
        else if (user.defaultAvatar != null)
            holder.avatarView.setBackgroundDrawable(user.defaultAvatar);
        return view;
    }
}
