/*
 * Plain data for one channel row in BbsNewsAdapter. subscribed and special decide how the add
 * button looks and what it does.
 */
package selnotia.lbbs;

import android.graphics.drawable.Drawable;

public final class NewsItem {
	
	public String id;
	public String title;
	/**
	 * SubscribeClickListener copies this into the channel's imageId.
	 */
	public String subtitle;
    public String summary = null;
	public Drawable icon = null;
	public int updateCount;
    public boolean subscribed = false;
    public boolean special = false;
}
