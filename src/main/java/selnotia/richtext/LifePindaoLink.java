/*
 * Link handler for life-channel links labelled 生活频道. buildInfo packs a title and keywords into the
 * content as "title:keywords". createIntent, or a tap on the link, unpacks them into an Intent for
 * ShopListActivity with the extras "title" and "keywords".
 */
package selnotia.richtext;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import selnotia.basic.ShopListActivity;

final public class LifePindaoLink extends BaseCsParser
{
    protected static String title = "生活频道";

    public LifePindaoLink()
    {
    }

    private LifePindaoLink(TextView view, ShareInfo info, int start, int end)
    {
	super(view, info, start, end);
    }

    public static ShareInfo buildInfo(String title, String keywords)
    {
	ShareInfo ret = new ShareInfo(LifePindaoLink.title, "-1", title + ":" + keywords);
	return ret;
    }

    @Override
    public BaseCsParser create(TextView view, ShareInfo info, int start, int end)
    {
	return new LifePindaoLink(view, info, start, end);
    }

    @Override
    public String getLabel()
    {
	return title;
    }

    @Override
    public Intent createIntent()
    {
	Intent intent = null;
	if (view.getContext() instanceof Activity == false)
	    return null;

	Activity activity = (Activity) view.getContext();

	String keys[] = null;
	if (info.content != null)
	    keys = info.content.split(":");

	// Content without a colon gives no intent. With more than two pieces only the first two are
	// used, so "火锅:川菜" gives title 火锅 and keywords 川菜.
	if (keys == null || keys.length < 2)
	    return null;

	intent = new Intent(activity, ShopListActivity.class);

	intent.putExtra("title", keys[0]);
	intent.putExtra("keywords", keys[1]);

	return intent;
    }

    @Override
    public void onClick()
    {
	Log.d("CSLifePindao-TAG", "into onClick!");
	if (info == null)
	    return;

	if (view == null)
	    return;

	if (view.getContext() instanceof Activity == false)
	    return;

	Activity activity = (Activity) view.getContext();

	String keys[] = null;
	if (info.content != null)
	    keys = info.content.split(":");

	// Same parsing as createIntent, so the two must stay alike.
	if (keys == null || keys.length < 2)
	    return;

	Intent intent = new Intent(activity, ShopListActivity.class);
	intent.putExtra("title", keys[0]);
	intent.putExtra("keywords", keys[1]);
	activity.startActivity(intent);
    }
}
