package selnotia.pindao;

import android.graphics.drawable.Drawable;

/**
 * One channel row of the channel list screens (recommended, hot, nearby, follow lists): the
 * channel itself plus what its row shows and whether the user already follows it (selected).
 */
public class PindaoViewItem {
	public PindaoItem item = null;
	public String title = null;
	public String imageId = null;
	public Drawable image = null;
	public String address = null;
	public String descText = null;
	public String tips = null;
	public int distance = 0;
	public int userNum = 0;
	public int state = 0;
	public boolean selected = false;
	public boolean enabled = false;
	public boolean visible = false;
	public boolean checked = false;
	public boolean showDistance = false;
	public boolean showUserNum = false;
	public boolean showDesc = false;
	public boolean showAddr = false;
	public boolean showTips = false;
	public boolean showAddButton = false;
	public boolean kindVisible = false;
	public boolean imageVisible = false;
}
