/*
 * Binds CircleMessage objects to circle_msg_item rows and reuses recycled rows through a
 * CircleMsgItemHolder kept as the row's tag. Each row shows the sender name, a friendly send time,
 * the text, an avatar and an audio player that is visible only when playable. When the adapter's
 * context is a CircleMsgActivity, tapping the avatar or name opens that message's details through
 * CircleMsgItemClickListener.
 */
package selnotia.circle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import selnotia.util.DateUtil;
import selnotia.widget.AudioPlayLayout;
import selnotia.huashuo.R;

import java.util.List;
import java.util.Objects;

public final class CircleMsgAdapter extends BaseAdapter {
  private LayoutInflater inflater = null;
  private List items = null;
  /**
   * Kept so getView can check whether taps can be routed to a CircleMsgActivity.
   */
  Context context = null;

  public CircleMsgAdapter(Context context, List list) {
    this.items = list;
    inflater = LayoutInflater.from(context);
	this.context = context;
  }

  public final int getCount() {
    // a circle with no messages yet gives a null list
    return items == null ? 0 : items.size();
  }

  public final Object getItem(int i) {
    return items.get(i);
  }

  public final long getItemId(int i) {
    return i;
  }

  public final View getView(int position, View view, ViewGroup viewGroup) {
    Object obj = items.get(position);
    ImageView avatarView = null;
    TextView nameView = null;
    TextView contentView = null;
    TextView timeView = null;
    AudioPlayLayout audioView = null;
    CircleMessage message = (CircleMessage) obj;
    CircleMsgItemHolder holder = null;
    // A new row is inflated, and its views are looked up once and cached in a holder. A recycled
    // row takes the holder from its tag, so every property set below must be set on each bind, or
    // a row would show its previous message's state.
    if(view == null) {
      view = inflater.inflate(R.layout.circle_msg_item, null);
      holder = new CircleMsgItemHolder(this, (byte) 0);
      nameView = (TextView) view.findViewById(R.id.name);
      timeView = (TextView) view.findViewById(R.id.send_time);
      contentView = (TextView) view.findViewById(R.id.msg);
      avatarView = (ImageView) view.findViewById(R.id.tx);
      audioView = (AudioPlayLayout)view.findViewById(R.id.audio_play);
      audioView.setVisibility(View.GONE);
      holder.nameView = nameView;
      holder.timeView = timeView;
      holder.avatarView = avatarView;
      holder.contentView = contentView;
      holder.audioView = audioView;
      view.setTag(holder);
    } else {
      holder = (CircleMsgItemHolder) view.getTag();
    }
    // sendTime is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic, for
    // example 1500000000 becomes 1500000000000 without int overflow.
    holder.timeView.setText(DateUtil.friendlyDate(message.sendTime * 1000L));
    holder.nameView.setText(message.name);
    holder.contentView.setText(message.text);
    // The avatar is chosen in this order: loaded avatar, then defaultAvatar, then the built-in nm
    // drawable. The final branch stops a recycled row from keeping the previous sender's picture.
    if (message.avatar != null) {
      holder.avatarView.setBackgroundDrawable(message.avatar);
    } else if(message.defaultAvatar != null) {
      holder.avatarView.setBackgroundDrawable(message.defaultAvatar);
	} else {
	  holder.avatarView.setBackgroundResource(R.drawable.nm);
	}
    // The player gets the message's xid and xlen first. It is shown only if isPlayable then
    // reports true, and is hidden otherwise, so a recycled row drops an earlier message's player.
    holder.audioView.setAudio(message.xid, message.xlen);
    if(holder.audioView.isPlayable()) {
      holder.audioView.setVisibility(View.VISIBLE);
	} else {
	  holder.audioView.setVisibility(View.GONE);
    }
    // Null or empty text hides the text line. Both branches are needed because rows are reused.
    if(message.text == null || message.text.equals("")) {
      holder.contentView.setVisibility(View.GONE);
    } else {
      holder.contentView.setVisibility(View.VISIBLE);
    }
	// A new listener is made on each bind, so taps refer to the message now shown and not to the
	// one a recycled row showed before.
	if (context instanceof CircleMsgActivity) {
		CircleMsgItemClickListener aListener = new CircleMsgItemClickListener(Objects.requireNonNull((CircleMsgActivity)context), message);
		holder.avatarView.setOnClickListener(aListener);
		holder.nameView.setOnClickListener(aListener);
	}
    return view;
  }
}
