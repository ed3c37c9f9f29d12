package selnotia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import selnotia.huashuo.R;

/**
 * Emoji button: a click opens a grid of the emoji images, and a picked cell is sent to the
 * listener as "[fNNN]" (its title in R.array.emoji_titles, bracketed).
 */
public class EmojiInputLayout extends LinearLayout {
	public static String tag = "EmojiInputLayout-TAG";

	/** Drawable of each emoji, in the order of R.array.emoji_titles. */
	public static int[] emojiImgs = { R.drawable.f000, R.drawable.f001, R.drawable.f002,
			R.drawable.f003, R.drawable.f004, R.drawable.f005, R.drawable.f006, R.drawable.f007,
			R.drawable.f008, R.drawable.f009, R.drawable.f010, R.drawable.f011, R.drawable.f012,
			R.drawable.f013, R.drawable.f014, R.drawable.f015, R.drawable.f016, R.drawable.f017,
			R.drawable.f018, R.drawable.f019 };

	String[] emojiTitles = null;
	Context context = null;
	EmojiSelectListener mListener = null;
	MyAlertDialog emojiDialog = null;

	public EmojiInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.mListener = new EmojiLogListener(this);

		ImageView button = new ImageView(context);
		button.setImageResource(emojiImgs[0]);
		button.setOnClickListener(new EmojiOpenListener(this));
		addView(button);
	}

	public final void setListener(EmojiSelectListener l) {
		this.mListener = l;
	}

	/** Builds the dialog holding the emoji grid. */
	final void initEmojiDialog() {
		if (emojiDialog != null)
			emojiDialog.dismissDialog();

		GridView grid = new GridView(context);
		grid.setNumColumns(6);
		grid.setAdapter(new EmojiGridAdapter(this, context, emojiTitles));
		grid.setOnItemClickListener(new EmojiItemClickListener(this));
		grid.setOnKeyListener(new EmojiBackKeyListener(this));

		emojiDialog = MyAlertDialog.create(context);
		emojiDialog.setDialogView(grid).setButton("关闭", 1, new EmojiCloseListener(this))
				.setButton(null, 4, null);
	}

	final void showPopWin(boolean show) {
		if (emojiDialog == null)
			return;
		if (show)
			emojiDialog.show();
		else
			emojiDialog.dismissDialog();
	}
}
