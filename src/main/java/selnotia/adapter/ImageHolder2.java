package selnotia.adapter;

import android.graphics.drawable.Drawable;

/**
 * One shop the user has chatted with: its id, logo id and drawable, name, last message and time.
 */
public final class ImageHolder2 {
	private String shopId = null;
	private String imgId = null;
	private String shopName = null;
	private String msg = null;
	private String time = null;
	private Drawable drawable = null;

	public final String getShopId() {
		return shopId;
	}

	public final void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public final String getImgId() {
		return imgId;
	}

	public final void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public final String getShopName() {
		return shopName;
	}

	public final void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public final String getMsg() {
		return msg;
	}

	public final void setMsg(String msg) {
		this.msg = msg;
	}

	public final String getTime() {
		return time;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final Drawable getDrawable() {
		return drawable;
	}

	public final void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}
}
