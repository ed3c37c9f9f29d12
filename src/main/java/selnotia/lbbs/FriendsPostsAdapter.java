/*
 * List adapter that turns PostItem objects into rows of the friends posts screen. getView inflates
 * the row layout only for a new row, caches its child views in a FriendsPostViewHolder kept as the
 * view's tag, and on every call fills name, time, distance, heat, subject, summary, kind, image,
 * avatar and audio from the item. Each bind attaches new avatar, name and kind listeners, which
 * cast the adapter's context to LbbsFriendsPostsActivity. Drawables that the bitmap callbacks
 * store on a PostItem appear on the next getView after a data-set change.
 */
package selnotia.lbbs;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.huashuo.R;
import selnotia.util.DateUtil;
import selnotia.util.TextUtils;
import selnotia.widget.AudioPlayLayout;

import java.util.List;

public final class FriendsPostsAdapter extends BaseAdapter {

	public String tag = "BbsKindAdapter-TAG";
	Context context = null;

	private List items;
	private LayoutInflater inflater;

	public FriendsPostsAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int pos) {
		return items.get(pos);
	}

	/**
	 * The row id is just the position, so ids shift whenever the list changes.
	 */
	public final long getItemId(int pos) {
		return pos;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		PostItem item = (PostItem) items.get(position);

		FriendsPostViewHolder holder;

		// A recycled row already carries its holder in its tag; only a new row pays for inflation
		// and the findViewById lookups.
		if (convertView == null) {

			convertView = this.inflater.inflate(R.layout.lbbs_main_post_item_mans, null);

			holder = new FriendsPostViewHolder(this, (byte) 0);

			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.distanceView = (TextView) convertView.findViewById(R.id.distance);
			holder.subjectView = (TextView) convertView.findViewById(R.id.subject);
			holder.simpleView = (TextView) convertView.findViewById(R.id.simple);
			holder.imageView = (ImageView) convertView.findViewById(R.id.img);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.touxiang);
			holder.kindView = (TextView) convertView.findViewById(R.id.kind);
			holder.hotNumView = (TextView) convertView.findViewById(R.id.hot_num);
			holder.audioView = (AudioPlayLayout) convertView.findViewById(R.id.audio_play);

			convertView.setTag(holder);
		} else {
			holder = (FriendsPostViewHolder) convertView.getTag();
		}

		holder.nameView.setText("" + item.userName);
		// createTime is multiplied by 1000L, so the product is a long and a value such as
		// 1,000,000,000 does not overflow int arithmetic.
		holder.timeView.setText("" + DateUtil.friendlyDateTime(item.createTime * 1000L));

		holder.distanceView.setText("" + TextUtils.formatDistance((int) item.distance));

		// Rows are recycled, so each branch sets visibility explicitly; otherwise a view hidden
		// for an earlier item would stay hidden for this one.
		if (item.hotNum > 0) {
			holder.hotNumView.setText("" + item.hotNum + "度");
			holder.hotNumView.setVisibility(View.VISIBLE);
		} else {
			holder.hotNumView.setVisibility(View.GONE);
		}

		holder.subjectView.setText(Html.fromHtml("《" + item.subject + "》"));
		holder.simpleView.setText("" + item.simple);

		if (holder.kindView != null) {
			holder.kindView.setVisibility(View.VISIBLE);
			holder.kindView.setText("#" + item.kind + "#");
		} else {
			holder.kindView.setVisibility(View.GONE);
		}

		if (item.imageDrawable != null) {
			holder.imageView.setBackgroundDrawable(item.imageDrawable);
			holder.imageView.setVisibility(View.VISIBLE);
		} else {
			holder.imageView.setVisibility(View.GONE);
		}

		if (item.avatarDrawable != null) {
			holder.avatarView.setBackgroundDrawable(item.avatarDrawable);
		} else if (item.defaultAvatar != null) {
			holder.avatarView.setBackgroundDrawable(item.defaultAvatar);
		}

		// The audio view is hidden first and shown again only when audioId is set and not "0", so
		// a recycled row does not show the previous item's audio.
		holder.audioView.setVisibility(View.GONE);

		if (item.audioId != null && !item.audioId.equals("0")) {

			holder.audioView.setAudio(item.audioId, item.audioLen);
			holder.audioView.setVisibility(View.VISIBLE);
			holder.audioView.setCallback(new KindDataSource(item));

		}

		holder.avatarView.setOnClickListener(new FriendsUserClickListener(
				(LbbsFriendsPostsActivity) this.context, item));
		holder.nameView.setOnClickListener(new FriendsUserClickListener(
				(LbbsFriendsPostsActivity) this.context, item));
		holder.kindView.setOnClickListener(new FriendsKindClickListener(
				(LbbsFriendsPostsActivity) this.context, item));

		return convertView;
	}
}
