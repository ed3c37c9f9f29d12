/*
 * Turns channel resource arrays and PindaoItem objects into list items, upload JSON, icons and
 * launch intents. The constructor reads the device id from the database and loads the function
 * names, ids and initial titles from resources. buildPindaoList then pairs each visible initial
 * title with its function id and icon. createLaunchIntent picks a screen by item kind and hands
 * common functions to createFuncIntent, which uses the numeric id as an index into a fixed
 * activity table.
 */
package selnotia.pindao;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;

import selnotia.basic.ShopListActivity;
import selnotia.db.SelnotiaDbHelper;
import selnotia.lbbs.LbbsFriendsPostsActivity;
import selnotia.lbbs.LbbsLastPostsActivity;
import selnotia.lbbs.LbbsMainCardListActivity;
import selnotia.lbbs.LbsBbsActivity;
import selnotia.util.TextUtils;
import selnotia.huashuo.HuashuoMainPageActivity;
import selnotia.huashuo.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PindaoInfoParser
{
	public String tag = "PindaoInfoParser-TAG";
	
	Context context=null;

	/**
	 * Returns null for a null or empty list. Otherwise it wraps the device id and one object per
	 * item, made by toJsonObject, under "list". If a put throws, the partly filled object is still
	 * returned.
	 */
	static public JSONObject buildJsonList(String udid,ArrayList pindaoList)
	{
		if (pindaoList!=null&&pindaoList.size()>0)
		{
			JSONObject json = new JSONObject();
			try
			{
				json.put("ibg_udid",udid);
				
				JSONArray list = new JSONArray();
				
				for (int i=0;i<pindaoList.size();i++)
				{
					PindaoItem item = (PindaoItem)pindaoList.get(i);
					list.put(toJsonObject(item));
				}
				
				json.put("list",list);
				
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return json;
		}
		
		return null;
	}
	
	/**
	 * Works from resources alone: each initial title is mapped to its function id through the
	 * names and ids arrays, and a title matching funcId counts only if isTitleVisible accepts it.
	 * A title with no matching name maps to null and never matches.
	 */
	public static boolean isFuncEnabled(Context context,String funcId)
	{
		if (funcId==null||context==null)
			return false;
		
		String[] tmpTitles = context.getResources().getStringArray(R.array.pindao_init_titles);
		
		HashMap funcMap = new HashMap();//功能名称=>功能ID
		
		String[] funcNames = context.getResources().getStringArray(R.array.pindao_comm_func_strs);
		int[] funcIds = context.getResources().getIntArray(R.array.pindao_comm_func_ids);
		
		for (int i=0;i<funcNames.length;i++)
		{
			funcMap.put(funcNames[i],(""+funcIds[i]));
		}
		
		String[] funcIdsArr = new String[tmpTitles.length];
		
		for (int i=0;i<tmpTitles.length;i++)
		{
			funcIdsArr[i] = (String)funcMap.get(tmpTitles[i]);
		}
		
		for (int i=0;i<funcIdsArr.length;i++)
		{
			if (!funcId.equals(funcIdsArr[i])) continue;
			
			if (isTitleVisible(context,tmpTitles[i]))
				return true;
		}
		
		return false;
	}

	/**
	 * Writes the four fields into item.json itself when it exists, so the item's own object is
	 * changed and any extra keys it already holds, such as desc or keyword, travel with it.
	 */
	static public JSONObject toJsonObject(PindaoItem item)
	{
		JSONObject json = item.json;
		if (item.json==null)
			json = new JSONObject();
		
		try
		{
			json.put("id",item.pindaoId);
			json.put("kind",item.kind);
			json.put("title",item.title);
			json.put("img_id",item.imageId);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return json;
	}

	
	protected int[] defaultIcons = {
		R.drawable.chanel_picture_nearby,
		R.drawable.chanel_picture_friends,
		R.drawable.chanel_picture_life,
		R.drawable.chanel_picture_nearby,
		R.drawable.chanel_picture_new
	};
	
	protected String[] funcNames = null;
	protected String[] titles = null;
	protected int[] funcIds = null;
	protected HashMap iconMap = new HashMap();

	
	String udid = null;
	
	SelnotiaDbHelper dataStore = null;
	
	public PindaoInfoParser(Context c)
	{
		context = c;
		
		dataStore = new SelnotiaDbHelper(context);		
		udid = dataStore.getSystemInfoValue("ibg_udid");
		
		loadResources();
	}

	/**
	 * Icons are paired with function ids by position. funcIds and defaultIcons must each have at
	 * least as many entries as funcNames, or the constructor throws an index exception.
	 */
	private void loadResources()
	{
		funcNames = context.getResources().getStringArray(R.array.pindao_comm_func_strs);
		funcIds = context.getResources().getIntArray(R.array.pindao_comm_func_ids);
		
		titles = context.getResources().getStringArray(R.array.pindao_init_titles);
		
		for (int i=0;i<funcNames.length;i++)
		{
			iconMap.put(funcIds[i],defaultIcons[i]);
		}
	}

	/**
	 * Two fixed titles are hidden when their boolean resource is false: the first checks
	 * pindao_init_square and the second pindao_init_lifepd. Every other non-null title is visible.
	 */
	private static boolean isTitleVisible(Context context,String title)
	{
		if (title==null||context==null)
			return false;

		boolean squareVisible = context.getResources().getBoolean(R.bool.pindao_init_square);
		boolean lifeVisible = context.getResources().getBoolean(R.bool.pindao_init_lifepd);
		
		if (title.equals("\u8bdd\u8bf4\u5e7f\u573a") && !squareVisible)
			return false;

		if (title.equals("\u751f\u6d3b\u9891\u9053") && !lifeVisible)
			return false;
		
		return true;
	}
	
	
	static public final String HUASHUO_PD = "huashuo_pd";
	static public final String COMM_FUNC = "comm_fuc";
	static public final String LIFE_PD = "life_pd";

	public static boolean isHuashuoKind(String kind)
	{
		if (kind==null) return false;
		
		return kind.equals(HUASHUO_PD);
	}

	public static boolean isCommFuncKind(String kind)
	{
		if (kind==null) return false;
		
		return kind.equals(COMM_FUNC);
	}
	
	/**
	 * Returns the id at the same position as the first name equal to title, or -1 when no name
	 * matches.
	 */
	private int findFuncId(String title)
	{
		if (title==null) return -1;

		for (int i=0;i<funcNames.length;i++)
		{
			if (title.equals(funcNames[i]))
				return funcIds[i];
		}

		return -1;
	}
	
	/**
	 * Returns null for a null item, a null or unknown kind, or a common function whose id is out
	 * of range.
	 */
	public final Intent createLaunchIntent(PindaoItem item)
	{
		Intent intent = null;

		if (item!=null && item.kind!=null)
		{
			String kind = item.kind;
			
			
			if (isCommFuncKind(kind))
			{
				intent = createFuncIntent(item);
			}
			else if (isHuashuoKind(kind))
			{
				//话说贴子列表	
				intent = new Intent(context,LbbsMainCardListActivity.class);
				
				intent.putExtra("kind_id",item.pindaoId);
				intent.putExtra("kind",item.title);
				
				// Extras are copied in order, so a null json or a missing desc also leaves img_id
				// unset. The exception is ignored and the intent is still returned.
				try
				{
					intent.putExtra("desc",item.json.getString("desc"));
					intent.putExtra("img_id",item.json.getString("img_id"));
				} catch (Exception ignore)
				{
				}
				
				intent.putExtra("user_num",0);
				intent.putExtra("label",0);
			}
			else if (kind.equals(LIFE_PD))
			{
				// keyword stays null when item.json is null or has no keyword, and the shop list
				// intent is still built.
				String keyword = null;
				try
				{
					keyword = item.json.getString("keyword");
				} catch (Exception ignore)
				{
				}

				intent = new Intent(context,ShopListActivity.class);
				intent.putExtra("title",item.title);
				intent.putExtra("keywords",keyword);
			}
			else
			{
				Log.d(tag,"unexits kind:"+kind);
			}
		}

		return intent;
	}

	/**
	 * The id is an index into this fixed table. For example, pindaoId "2" opens
	 * LbbsFriendsPostsActivity, while "-1", "5" or a non-integer id gives null. Every returned
	 * intent carries user_start true.
	 */
	public final Intent createFuncIntent(PindaoItem item)
	{
		Intent intent = null;
		if (item==null||item.title==null)
			return intent;

		Intent funcIntent = new Intent();
		
		Class[] activities = {LbsBbsActivity.class,LbbsLastPostsActivity.class,
				LbbsFriendsPostsActivity.class,PindaoJiaLifeFuncActivity.class,
				HuashuoMainPageActivity.class};
		
		int index = -1;
		
		if (TextUtils.isInteger(item.pindaoId))
			index = Integer.parseInt(item.pindaoId);
		
		if (index>=0 && index<activities.length)
		{
			Class toJump = activities[index];
			funcIntent.setClass(context,toJump);
			funcIntent.putExtra("user_start",true);
			
			if (funcIntent.getClass()!=null)
				intent = funcIntent;
		}
			
		return intent;
	}

	public final int getFuncId(String title)
	{
		if (title == null)
			return -1;
		
		for (int i=0;i<funcNames.length;i++)
		{
			if (title.equals(funcNames[i]))
				return funcIds[i];
		}
		
		return -1;
	}

	/**
	 * Builds one common-function item per visible initial title, in resource order. A title
	 * missing from the names array gets id "-1" and so no icon.
	 */
	public final ArrayList buildPindaoList()//现在为 comm_fuc
	{
		ArrayList list = new ArrayList();

		for (int i=0;i<titles.length;i++)
		{
			if (!isTitleVisible(context,titles[i]))
				continue;
			
			PindaoItem item = new PindaoItem();

			item.pindaoId = (""+findFuncId(titles[i]));
			item.imageId = "0";
			item.kind = COMM_FUNC;
			item.title = titles[i];

			// icons are keyed by the integer function id
			Integer logoId = (Integer)iconMap.get(Integer.valueOf(item.pindaoId));
			item.image = logoId!=null?context.getResources().getDrawable(logoId.intValue()):null;

			list.add(item);
		}

		return list;
	}
	
	/**
	 * Only common-function items are changed, taking their icon from getIconDrawable by pindaoId.
	 * The other kinds are left untouched.
	 */
	public final void refreshPindaoItem(PindaoItem item)
	{		
		if (item.kind.equals(COMM_FUNC))		{
			
			item.imageId=""+iconMap.get(item.title);
			item.image=getIconDrawable(item.pindaoId);	
			
		}
		else
			if(item.kind.equals(HUASHUO_PD)) //话说和生活判断分别对象
			{
			}
			else
				if(item.kind.equals(LIFE_PD))
				{
				}
	}

	
	/**
	 * A fid that is not an integer falls back to "0", so it shows function 0's icon. An id with no
	 * icon entry gives null.
	 */
	public final Drawable getIconDrawable(String fid)
	{
		if (!TextUtils.isInteger(fid))
		{
			fid = "0";
		}

		Integer logoId = (Integer)iconMap.get(Integer.parseInt(fid));

		return logoId == null ? null : context.getResources().getDrawable(logoId.intValue());
	}
	
}
