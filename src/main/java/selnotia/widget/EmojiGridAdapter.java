/*
 * Grid adapter for the emoji picker: the item count and items come from the given string array,
 * while each cell's image comes from EmojiInputLayout.emojiImgs at the same position.
 */
package selnotia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import selnotia.huashuo.R;

final class EmojiGridAdapter extends BaseAdapter {
	public String tag;
	/**
	 * For a cell to show the right picture, position i here must match emojiImgs[i].
	 */
	String[] items;
	Context context;
	LayoutInflater inflater;
	final EmojiInputLayout layout;

	public EmojiGridAdapter(EmojiInputLayout layout, Context context, String[] items)
	{
		this.layout = layout;
		this.tag = "GridViewAdapter-TAG";
		this.items = null;
		this.context = null;
		this.inflater = null;
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
		return;
	}

	@Override
	public final int getCount()
	{
		return this.items.length;
	}

	@Override
	public final Object getItem(int position)
	{
		return this.items[position];
	}

	@Override
	public final long getItemId(int position)
	{
		// The position itself serves as the item id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is ignored, so every call inflates a new ImageView from emoji_img.
		ImageView imageView = ((ImageView) this.inflater.inflate(R.layout.emoji_img, null));
		// If emojiImgs is shorter than items, the failed lookup is caught and printed, and the
		// cell is returned with no background.
		try {
			imageView.setBackgroundResource(EmojiInputLayout.emojiImgs[position]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageView;
	}
}
