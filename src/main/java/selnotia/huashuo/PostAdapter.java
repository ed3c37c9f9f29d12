/*
 * Binds PostItem entries to post rows: an HTML subject, a reply count, a date shown in red for
 * posts under a day old, and voice and image markers. Rows are reused through PostViewHolder, so
 * every field is set again on each bind.
 */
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

final class PostAdapter extends BaseAdapter {

	final android.app.Activity activity;

	public String tag = "PostAdapter-TAG";

	protected Context context;
	protected ArrayList items;
	protected LayoutInflater inflater;

	public PostAdapter(android.app.Activity ha, Context context, List items) {

		activity = ha;

		this.context = context;
		// The list is cast, not copied, so the caller must pass an ArrayList.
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
		// A null convertView means a new row, so the children are looked up once and the holder is
		// stored as the tag.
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

		// Both markers are hidden first and shown again below only when the item has them, so a
		// reused row does not keep the previous item's markers.
		holder.haveImg.setVisibility(View.GONE);
		holder.haveVoice.setVisibility(View.GONE);
		
		// The count shows only when replies plus subreplies exceed zero; e.g. 2 and 3 show "5".
		if (pi.replyNum + pi.subrNum > 0) {
			holder.count.setVisibility(View.VISIBLE);
		} else {
			holder.count.setVisibility(View.GONE);
		}

		// The text is set even when the count is hidden.
		holder.count.setText((""+(pi.replyNum+pi.subrNum)));

		// The subject is parsed as HTML, so markup in it is rendered rather than shown as text.
		holder.title.setText(Html.fromHtml(pi.subject));
		// createTime is in seconds; posts newer than 24 hours (3600*24 = 86400 s) get a red date. It
		// is multiplied by 1000 for milliseconds.
		if (pi.createTime > System.currentTimeMillis()/1000 - 3600*24) {
			// For example, with the time now at 1,000,000 s the limit is 913,600. A post created
			// at 950,000 shows red and one created at 900,000 does not.
			holder.time.setText(Html.fromHtml("<font color=red>"+DateUtil.friendlyMonthDay(pi.createTime * 1000l)+"</font>"));
		} else {
			holder.time.setText(DateUtil.friendlyMonthDay(pi.createTime * 1000l));
		}

		// A voice clip shows its marker when its length is positive.
		if (pi.audioLen > 0) {
			holder.haveVoice.setVisibility(View.VISIBLE);
		}
		// The image marker depends only on the hasImg flag.
		if (pi.hasImg) {
			holder.haveImg.setVisibility(View.VISIBLE);
		}
		
		return (hView);
	}
}
