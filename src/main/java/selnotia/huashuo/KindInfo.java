package selnotia.huashuo;

import android.graphics.drawable.Drawable;

/**
 * One channel tile of the recommendation page: id, name, description, follower count, intro
 * voice clip, picture id and the loaded picture.
 */
public class KindInfo {
	public String kindId = null;
	public String kind = null;
	public String desc = null;
	public int joinNum = 0;
	public String audioId = null;
	public long audioLen = 0;
	public String imgId = null;
	public Drawable image = null;
	public Drawable defaultImage = null;
}
