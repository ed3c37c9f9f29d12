/*
 * List adapter that renders TopicInfo items as hot-topic rows, reusing row views through a
 * RichTextHolder kept as the view tag. Each row shows a count built from replyNum and subrNum
 * followed by a degree sign, and the subject as a spannable title. When a topic has an image or
 * audio attachment, marker text is appended to the subject and insertImageSpan covers each marker
 * with an icon 1.6 times the title text size. The whole title then carries an EmptyClickableSpan.
 */
package selnotia.huashuo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import selnotia.db.SelnotiaDbHelper;

import java.util.List;

public final class HotItemAdapter extends BaseAdapter {

	public String tag = "BbsKindAdapter-TAG";
	Context context = null;
	String udid = null;

	private List items;
	private LayoutInflater inflater;


	public HotItemAdapter(final Context context, final List items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		// The udid is read once per adapter through SelnotiaDbHelper.getSystemInfoValue.
		this.udid = new SelnotiaDbHelper(context).getSystemInfoValue("ibg_udid");
	}


	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		// Items must be TopicInfo; any other element fails this cast.
		final TopicInfo item = (TopicInfo) items.get(position);
		RichTextHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.huashuo_hot_item, null);
			holder = new RichTextHolder(this, (byte) 0);

			holder.value = (TextView) convertView.findViewById(R.id.hot_num);
			holder.label = (TextView) convertView.findViewById(R.id.title);

			convertView.setTag(holder);
		} else {
			holder = (RichTextHolder) convertView.getTag();
		}

		holder.value.setText(item.replyNum + item.subrNum + "°");

		// A null or "0" audio or image id means there is no attachment of that kind.
		boolean hasAudioAttach = (item.audioId != null) && !item.audioId.equals("0");
		boolean hasImageAttach = (item.imgId != null) && !item.imgId.equals("0");

		// Prefixing "" turns a null subject into the text "null" instead of throwing.
		CharSequence text = "" + item.subject;

		if (hasAudioAttach || hasImageAttach) {
			// markers appended to the title are replaced by attachment icons
			String seqStr = "";
			// Example: subject "A" with both attachments becomes "A[:图:][:音:]", and each marker is
			// then covered by its icon.
			if (hasImageAttach) {
				seqStr += item.subject + "[:图:]";
			} else {
				seqStr += item.subject;
			}

			if (hasAudioAttach) {
				seqStr += "[:音:]";
			}

			Drawable image_drawable = context.getResources().getDrawable(R.drawable.attach_img);
			image_drawable.setBounds(0, 0,
					(int) (holder.label.getTextSize() * 1.6),
					(int) (holder.label.getTextSize() * 1.6));
			// Both icons are applied in turn. When a marker is absent, insertImageSpan returns the
			// same text copied into a new builder.
			text = insertImageSpan(seqStr, "[:图:]", image_drawable);

			Drawable voice_drawable = context.getResources().getDrawable(R.drawable.voice_play_next);
			voice_drawable.setBounds(0, 0,
					(int) (holder.label.getTextSize() * 1.6),
					(int) (holder.label.getTextSize() * 1.6));

			text = insertImageSpan(text, "[:音:]", voice_drawable);
		}

		if (text != null) {
			SpannableStringBuilder spb = new SpannableStringBuilder(text);
			spb.setSpan(new EmptyClickableSpan(this), 0, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text = spb;
		}

		if (text != null) {
			holder.label.setText(text);
		} else {
			holder.label.setText("" + item.subject);
		}

		return convertView;
	}

	/**
	 * Only the first occurrence of seq is found, and an ImageSpan is laid over its characters; the
	 * marker text stays in the string beneath the icon.
	 */
	private static CharSequence insertImageSpan(final CharSequence text, final String seq,
			final Drawable drawable) {
		SpannableStringBuilder spb = new SpannableStringBuilder(text);
		String tmp_txt = "";
		tmp_txt += text;

		int index = tmp_txt.indexOf(seq);
		if (index >= 0) {
			ImageSpan span = new ImageSpan(drawable);
			spb.setSpan(span, index, index + seq.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spb;
	}
}
