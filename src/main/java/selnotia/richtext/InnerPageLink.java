/*
 * Link handler for links to in-app pages, labelled 页面. initPages fills two static maps from three
 * parallel arrays: one maps page code to Activity class, the other maps page name to page code.
 * buildInfo and onClick read these maps, so initPages must run first; otherwise every name lookup
 * fails and every tap shows the cs_unexist toast. A link's id is the page code, and onClick starts
 * the matching Activity with the extras some pages need.
 */
package selnotia.richtext;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import selnotia.basic.MoreInfoActivity;
import selnotia.basic.UserHomeActivity;
import selnotia.basic.WhiteActivity;
import selnotia.circle.CircleCreatorActivity;
import selnotia.circle.CircleListActivity;
import selnotia.lbbs.LbbsHotPostsActivity;
import selnotia.lbbs.LbbsLastPostsActivity;
import selnotia.lbbs.LbbsNewsActivity;
import selnotia.lbbs.LbbsUserPostsActivity;
import selnotia.lbbs.LbbsUserReplyPostsActivity;
import selnotia.pindao.PindaoActivity;
import selnotia.pindao.PindaoHotListActivity;
import selnotia.pindao.PindaoHuashuoCreatorActivity;
import selnotia.pindao.PindaoJiaCommFuncActivity;
import selnotia.pindao.PindaoJiaHuashuoActivity;
import selnotia.pindao.PindaoJiaLifeFuncActivity;
import selnotia.pindao.PindaoKindSelectActivity;
import selnotia.pindao.PindaoNearbyListActivity;
import selnotia.pindao.PindaoTjActivity;
import selnotia.sns.NearbyUsersActivity;
import selnotia.sns.UserCsHistoryActivity;
import selnotia.sns.UserFeedsActivity;
import selnotia.sns.UserSysMsgActivity;
import selnotia.util.TextUtils;
import selnotia.huashuo.HuashuoMainActivity;
import selnotia.huashuo.HuashuoNearbyFeedsActivity;
import selnotia.huashuo.HuashuoShequnNearbyActivity;
import selnotia.huashuo.R;

import java.util.HashMap;

final public class InnerPageLink extends BaseCsParser
{
    protected static String title = "页面";
    protected static HashMap pageClasses = new HashMap();
    protected static HashMap pageIds = new HashMap();

    final protected static Class[] pageActivities = new Class[]{
	UserHomeActivity.class,
	PindaoActivity.class,
	WhiteActivity.class,
	PindaoJiaCommFuncActivity.class,
	PindaoJiaLifeFuncActivity.class,
	PindaoKindSelectActivity.class,
	PindaoHuashuoCreatorActivity.class,
	PindaoHotListActivity.class,
	PindaoHuashuoCreatorActivity.class,

	LbbsUserPostsActivity.class,
	LbbsUserReplyPostsActivity.class,
	LbbsUserPostsActivity.class,
	LbbsUserReplyPostsActivity.class,

	NearbyUsersActivity.class,
	UserCsHistoryActivity.class,
	UserFeedsActivity.class,
	UserSysMsgActivity.class,
	HuashuoMainActivity.class,
	MoreInfoActivity.class,
	CircleListActivity.class,
	CircleCreatorActivity.class,
	LbbsNewsActivity.class,
	PindaoJiaHuashuoActivity.class,
	PindaoTjActivity.class,
	PindaoNearbyListActivity.class,
	HuashuoShequnNearbyActivity.class,
	LbbsLastPostsActivity.class,
	LbbsHotPostsActivity.class,
	HuashuoNearbyFeedsActivity.class

    };
    /**
     * Paired with the other two arrays by index. pageCodes has one entry more than they do, so its
     * last code, 200, gets neither a class nor a name.
     */
    final protected static int[] pageCodes = new int[]{
	101, 103, 107, 108, 109, 110, 111, 112, 113, 114, 115, 117, 119, 120, 125, 130, 135, 137, 145, 149, 153, 155, 160, 165, 169, 180, 185, 190, 195, 200
    };

    /**
     * 推荐频道 appears twice. The later entry overwrites the earlier one in pageIds, so the name
     * resolves to 165, while code 113 can still be opened by its id.
     */
    final protected static String[] pageNames = new String[]{
	"个人中心",
	"频道",
	"首页",
	"常用功能",
	"生活频道",
	"关注频道",
	"创建话说频道",
	"热门频道",
	"推荐频道",

	"我话我说",
	"我的参与",
	"他的话说",
	"他的参与",

	"附近的人",
	"浏览历史",
	"话说动态",
	"系统消息",
	"推荐关注",
	"关于话说",
	"添加云通讯录",
	"创建云通讯录",
	"频道动态",
	"关注话说频道",
	"推荐频道",
	"附近的频道",
	"附近的社群",

	"最新互动",
	"热门话题",
	"附近的动态"
    };

    public InnerPageLink()
    {
    }

    private InnerPageLink(TextView view, ShareInfo info, int start, int end)
    {
	super(view, info, start, end);
    }

    /**
     * An unknown name, or any name before initPages has run, gives null.
     */
    public static ShareInfo buildInfo(String name)
    {
	ShareInfo ret = null;

	Integer pageId = (Integer) pageIds.get(name);

	if (pageId == null)
	    return ret;

	ret = new ShareInfo(title, "" + pageId, name);
	return ret;
    }

    /**
     * Returns -1 for an unknown name, and no page code equals -1.
     */
    private static int lookupId(String name)
    {
	int ret = -1;
	Integer pageId = (Integer) pageIds.get(name);

	if (pageId == null)
	    return ret;

	ret = pageId.intValue();
	return ret;
    }

    public static void initPages()
    {
	int i = 0;
	for (i = 0; i < pageCodes.length && i < pageActivities.length; i++)
	{
	    pageClasses.put(pageCodes[i], pageActivities[i]);
	}

	for (i = 0; i < pageCodes.length && i < pageNames.length; i++)
	{
	    pageIds.put(pageNames[i], pageCodes[i]);
	}
    }

    @Override
    public BaseCsParser create(TextView view, ShareInfo info, int start, int end)
    {
	return new InnerPageLink(view, info, start, end);
    }

    @Override
    public String getLabel()
    {
	return title;
    }

    @Override
    public Intent createIntent()
    {
	// Pages open only through onClick; createIntent always returns null.
	return null;
    }

    @Override
    public void onClick()
    {
	Log.d("CSInnerPage-TAG", "into onClick!");
	if (info == null)
	    return;

	if (view == null)
	    return;

	if (view.getContext() instanceof Activity == false)
	    return;

	Activity activity = (Activity) view.getContext();

	Intent intent = null;
	String pageIdStr = info.id;
	// The int is boxed to Integer for the map lookup, which matches the keys that initPages
	// stored.
	if (TextUtils.isInteger(pageIdStr))
	{
	    int pageId = Integer.parseInt(pageIdStr);

	    Class pageActivity = (Class) pageClasses.get(pageId);
	    if (pageActivity != null)
		intent = new Intent(activity, pageActivity);
	}

	if (intent == null)
	    Toast.makeText(view.getContext(), view.getContext().getString(R.string.cs_unexist), Toast.LENGTH_SHORT).show();
	else
	{
	    intent.putExtra("user_start", true);

	    // Codes 117 and 119 are the other-user pages. Their content is split on dots and needs at
	    // least three pieces, so "他的话说.name.42" gives name "name" and uid "42".
	    if (info.id.equals("" + lookupId("他的话说"))
		    || info.id.equals("" + lookupId("他的参与")))
	    {
		// user id
		String strs[] = info.content.split("\\.");
		Log.d("CSInnerPage-TAG", "strs:" + strs);
		if (strs != null && strs.length >= 3)
		{
		    intent.putExtra("uid", strs[2]);
		    intent.putExtra("name", strs[1]);
		}
	    }

	    // The recommended-channel page, code 165, gets loc set to "false".
	    if (info.id.equals("" + lookupId("推荐频道")))
	    {
		intent.putExtra("loc", "false");
	    }

	    activity.startActivity(intent);
	}
    }
}
