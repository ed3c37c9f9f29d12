/*
 * Adapts MemberItem entries to rows of the user_pindao_mem layout, reusing recycled rows through a
 * UserNetFriendViewHolder kept in each row's tag. Each row shows the member name, an avatar and
 * one time line that describes the member's role in the channel.
 */
package selnotia.pindao;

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

public final class UserNetFriendAdapter extends BaseAdapter{

	public String TAG = "UserNetFriendAdapter-TAG";

	private List items;
	private LayoutInflater inflater;
	
	public UserNetFriendAdapter(Context context,List items){
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(int pos, View cv, ViewGroup parent) {
		
		MemberItem item = (MemberItem)items.get(pos);
		
		if(cv==null){
			cv = inflater.inflate(R.layout.user_pindao_mem,null);
			UserNetFriendViewHolder holder = new UserNetFriendViewHolder(this, (byte) 0);
			holder.nameView = (TextView)cv.findViewById(R.id.name);
			holder.avatar = (ImageView)cv.findViewById(R.id.touxiang);
			holder.timeView = (TextView)cv.findViewById(R.id.time);
			cv.setTag(holder);
		}
		UserNetFriendViewHolder holder = (UserNetFriendViewHolder)cv.getTag();
		holder.nameView.setText(""+item.name);
		// Stored times are multiplied by 1000 before DateUtil formats them.
		holder.timeView.setText(DateUtil.friendlyDate(item.joinTime*1000)+" 收听");
		// Later checks overwrite earlier text. The join line is the default, isCreator or role 1
		// replaces it with the creation time, and role 2 replaces whatever was set. For example,
		// isCreator true with role 2 shows the admin line.
		if(item.isCreator || item.role==1)
			holder.timeView.setText(DateUtil.friendlyDateTime(item.createTime*1000)+" 创建频道");
		if(item.role==2)
			holder.timeView.setText(DateUtil.friendlyDateTime(item.joinTime*1000)+" 成为管理员");
		// The loaded avatar takes precedence over the default one.
		if(item.avatarDrawable!=null)
			holder.avatar.setBackgroundDrawable(item.avatarDrawable);
		else if(item.defaultAvatar!=null)
			holder.avatar.setBackgroundDrawable(item.defaultAvatar);
		return cv;
	}
}
