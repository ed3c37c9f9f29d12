/*
 * Link handler for contacts links labelled 通讯录. buildContactsInfo packs an id and a name into a
 * ShareInfo, and a tap on such a link opens a CircleInfoPopWin for that id.
 */
package selnotia.richtext;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import selnotia.db.SelnotiaDbHelper;
import selnotia.widget.CircleInfoPopWin;

final public class ContactsLink extends BaseCsParser
{
    protected static String title = "通讯录";
    SelnotiaDbHelper storage = null;
    String cacheKey = null;
    CircleInfoPopWin dialog = null;

    public ContactsLink()
    {
    }

    private ContactsLink(TextView view, ShareInfo info, int start, int end)
    {
	super(view, info, start, end);
	storage = new SelnotiaDbHelper(view.getContext());
    }

    @Override
    public BaseCsParser create(TextView view, ShareInfo info, int start, int end)
    {
	return new ContactsLink(view, info, start, end);
    }

    @Override
    public String getLabel()
    {
	return title;
    }

    public static ShareInfo buildContactsInfo(String id, String name)
    {
	ShareInfo ret = new ShareInfo(ContactsLink.title, id, name);
	return ret;
    }

    @Override
    public Intent createIntent()
    {
	// This link kind has no intent, so callers always get null.
	return null;
    }

    @Override
    public void onClick()
    {
	Log.d("CSCircle-TAG", "into onClick!");
	if (info == null)
	    return;

	if (view == null)
	    return;

	if (view.getContext() instanceof Activity == false)
	    return;

	Activity activity = (Activity) view.getContext();

	// The popup is made on the first tap and reused on later taps of the same link instance,
	// keeping the id it was first built with.
	if (dialog == null)
	    dialog = new CircleInfoPopWin(activity, info.id);

	dialog.show();
    }
}
