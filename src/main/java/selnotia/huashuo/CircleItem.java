package selnotia.huashuo;

import android.graphics.drawable.Drawable;

/**
 * One community (shequn) row: its id, name, logo image id, app kind, distance in metres and the
 * loaded logo picture.
 */
public class CircleItem {
	public String id = null;
	public String name = null;
	public String logo = null;
	public String kind = null;
	public int distance = 0;
	public Drawable icon = null;
}
