package selnotia.adapter;

import android.graphics.drawable.Drawable;

/**
 * One bubble of the shop chat: the text, its shown time, the sender's name and avatar, and
 * whether the user (not the shop) sent it.
 */
public final class MsgItem {
	private boolean fromUser = false;
	private String message = null;
	private String time = null;
	private String name = null;
	private Drawable avatar = null;

	public final boolean isFromUser() {
		return fromUser;
	}

	public final void setFromUser(boolean fromUser) {
		this.fromUser = fromUser;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getTime() {
		return time;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final Drawable getAvatar() {
		return avatar;
	}

	public final void setAvatar(Drawable avatar) {
		this.avatar = avatar;
	}
}
