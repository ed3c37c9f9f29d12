/*
 * Link handler for common-function links labelled 常用功能. buildFuncInfo turns a function name into a
 * ShareInfo that carries its id from PindaoInfoParser, and instances made by create turn that info
 * back into an Intent through the same helper. The public constructors make prototypes, and only
 * the Context constructor sets up the helper that buildFuncInfo needs.
 */
package selnotia.richtext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.huashuo.R;
import selnotia.pindao.PindaoInfoParser;
import selnotia.pindao.PindaoItem;

final public class CommFuncLink extends BaseCsParser
{
    protected static String title = "常用功能";
    PindaoInfoParser commFuncHelper = null;

    public CommFuncLink()
    {
    }

    public CommFuncLink(Context context)
    {
	commFuncHelper = new PindaoInfoParser(context);
    }

    private CommFuncLink(TextView view, ShareInfo info, int start, int end)
    {
	super(view, info, start, end);
	commFuncHelper = new PindaoInfoParser(view.getContext());
    }

    @Override
    public BaseCsParser create(TextView view, ShareInfo info, int start, int end)
    {
	return new CommFuncLink(view, info, start, end);
    }

    public ShareInfo buildFuncInfo(String f)
    {
	int funcId = commFuncHelper.getFuncId(f);

	// The numeric id is stored as text, so id 7 becomes "7", with the function name as content.
	ShareInfo ret = new ShareInfo(title, "" + funcId, f);
	return ret;
    }

    @Override
    public String getLabel()
    {
	return title;
    }

    @Override
    public Intent createIntent()
    {
	// Returns null when there is no info, no view or no Activity context; otherwise it returns
	// whatever PindaoInfoParser builds, which may itself be null.
	Intent ret = null;
	if (info == null)
	    return ret;

	if (view == null)
	    return ret;

	if (view.getContext() instanceof Activity == false)
	    return ret;

	PindaoItem pdItem = new PindaoItem();
	pdItem.pindaoId = info.id;
	pdItem.kind = "comm_fuc";
	pdItem.title = info.content;

	ret = commFuncHelper.createFuncIntent(pdItem);
	return ret;
    }

    @Override
    public void onClick()
    {
	Log.d("CSCommFunc-TAG", "into onClick!");
	if (info == null)
	    return;

	if (view == null)
	    return;

	if (view.getContext() instanceof Activity == false)
	    return;

	Activity activity = (Activity) view.getContext();

	// Builds the same PindaoItem as createIntent, so the two must be kept alike.
	PindaoItem pdItem = new PindaoItem();
	pdItem.pindaoId = info.id;
	pdItem.kind = "comm_fuc";
	pdItem.title = info.content;

	Intent intent = commFuncHelper.createFuncIntent(pdItem);

	// A null intent means the function is unknown, and the user sees a short cs_unexist toast.
	if (intent == null)
	    Toast.makeText(view.getContext(), view.getContext().getString(R.string.cs_unexist), Toast.LENGTH_SHORT).show();
	else
	    activity.startActivity(intent);
    }
}
