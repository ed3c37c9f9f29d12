package selnotia.huashuo;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import selnotia.lbbs.PostItem;
import selnotia.util.DateUtil;
import selnotia.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for PostItem rows; the constructor casts items to ArrayList, so other List types
 * fail.
 */
final class PostAdapter extends BaseAdapter {

	final HuashuoShequnMainActivity activity;

	public String tag = "PostAdapter-TAG";

	protected Context context;
	protected ArrayList items;
	protected LayoutInflater inflater;

	public PostAdapter(HuashuoShequnMainActivity ha, Context context, List items) {

		activity = ha;

		this.context = context;
		this.items = (ArrayList) items;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final PostItem pi = (PostItem) items.get(position);

		View hView = convertView;
		PostViewHolder holder;
		if (convertView == null) {
			hView = inflater.inflate(R.layout.pindao_main_post_list_item, null);

			holder = new PostViewHolder(this);
			holder.title = (TextView) hView.findViewById(R.id.title);
			holder.time = (TextView) hView.findViewById(R.id.time);
			holder.haveImg = hView.findViewById(R.id.have_img);
			holder.haveVoice = hView.findViewById(R.id.have_voice);
			holder.count = (TextView) hView.findViewById(R.id.num);
			hView.setTag(holder);
		} else {
			holder = (PostViewHolder) hView.getTag();
		}

		// Both markers are hidden first and shown below only when the item qualifies, so recycled
		// rows keep no stale icons.
		holder.haveImg.setVisibility(View.GONE);
		holder.haveVoice.setVisibility(View.GONE);
		
		String countStr = "";
		if (pi.replyCount + pi.commentCount > 0) {
			countStr = "<font color=#FD6C01>[" + (pi.replyCount + pi.commentCount) + "]</font>";
		}
		// The count shows only when replies plus comments exceed zero; e.g. 2 replies and 3
		// comments show "5".
		if (pi.replyCount + pi.commentCount > 0) {
			holder.count.setVisibility(View.VISIBLE);
		} else {
			holder.count.setVisibility(View.GONE);
		}

		holder.count.setText((""+(pi.replyCount+pi.commentCount)));

		holder.title.setText(Html.fromHtml(pi.title));
		// postTime is in seconds; posts newer than 24 hours (3600*24 = 86400 s) get a red date. It
		// is multiplied by 1000 for milliseconds.
		if (pi.postTime > System.currentTimeMillis()/1000 - 3600*24) {
			holder.time.setText(Html.fromHtml("<font color=red>"+DateUtil.friendlyMonthDay(pi.postTime * 1000l)+"</font>"));
		} else {
			holder.time.setText(DateUtil.friendlyMonthDay(pi.postTime * 1000l));
		}

		// voiceLength is a string; parseInt runs only after the isInteger check passes.
		if (TextUtils.isInteger(pi.voiceLength) && Integer.parseInt(pi.voiceLength) > 0) {
			holder.haveVoice.setVisibility(View.VISIBLE);
		}
		if (pi.hasImage) {
			holder.haveImg.setVisibility(View.VISIBLE);
		}
		
		return (hView);
	}
}
