/*
 * Binds a list of CircleMember objects to list rows, inflating circle_user_item only when no
 * recycled view is given and resetting every field on each getView call.
 */
package selnotia.member;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.huashuo.R;
import selnotia.model.CircleMember;

import java.util.List;

/**
 * List adapter over the CircleMember rows of a circle's member list and its pending requests:
 * avatar, name (red when a search matched it), role icon and description.
 */
public final class MemberAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	private final List items;

	public MemberAdapter(Context context, List list) {
		super();
		this.items = list;
		inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		// A null list reports zero rows, so the list never asks getItem or getView for a position.
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int i) {
		return items.get(i);
	}

	public final long getItemId(int i) {
		// The position doubles as the id, so ids change whenever the list is reordered.
		return i;
	}

	public final View getView(int position, View view, ViewGroup viewGroup) {
		CircleMember member = (CircleMember) items.get(position);
		if (view == null) {
			view = inflater.inflate(R.layout.circle_user_item, null);
		}
		ImageView avatarView = (ImageView) view.findViewById(R.id.touxiang);
		avatarView.setImageDrawable(member.avatar);
		TextView nameView = (TextView) view.findViewById(R.id.name);
		nameView.setText(member.name);
		// Both colors are set because a recycled row keeps the previous member's color.
		nameView.setTextColor(member.highlighted ? Color.RED : Color.BLACK);
		ImageView roleView = (ImageView) view.findViewById(R.id.icon);
		roleView.setImageDrawable(member.roleIcon);
		// GONE collapses the icon's space for members without a role icon.
		roleView.setVisibility(member.roleIcon == null ? View.GONE : View.VISIBLE);
		TextView descView = (TextView) view.findViewById(R.id.desc);
		descView.setText(member.desc == null ? "" : member.desc);
		return view;
	}
}
