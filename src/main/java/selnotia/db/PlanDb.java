/*
 * Stores scheduled plans in the plan_list table of a shared SQLite file and answers queries over
 * it by time. onCreate and onUpgrade both run createTables, which also asks SelnotiaDbHelper to
 * create its tables, so whichever helper opens the file first builds the whole schema. The read
 * methods map each row into an ObjectStore keyed by column name, using fixed column positions.
 * Times are compared as strings, so the caller's format must sort the same way as the stored text.
 * insertPlan starts next_time equal to begin_time, and updateNextTime or updatePlan later replace
 * it.
 */
package selnotia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import selnotia.util.TextUtils;
import selnotia.util.ObjectStore;

import java.util.Vector;

/**
 * Keeps the plan_list table in "selnotia.shuiji.db". Each method opens and closes its own
 * connection, and reports failure as null or false instead of throwing.
 */
public final class PlanDb extends SQLiteOpenHelper {

	protected static String tag="Plan2Db-TAG";

	public PlanDb(Context context) {
		// The file is SelnotiaDbHelper's, so it opens at that schema version (10); raising it makes
		// Android call onUpgrade on existing installs.
		super(context, "selnotia.shuiji.db", null, 10);
	}

	/**
	 * Every statement uses "if not exists", so it can run again on upgrade without dropping data;
	 * columns of tables that already exist are not changed.
	 */
	private static void createTables(SQLiteDatabase db) {
		// The read methods fetch columns by position (0 = id through 9 = net_id), so the column
		// order here must stay as written.
		db.execSQL("create table if not exists [plan_list]("+
				"[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  "+
				"[begin_time] TIMESTAMP not null, "+
				"[next_time]  TIMESTAMP not null,"+
				"[dup_style] INTEGER not null , "+
				"[alarm_style] INTEGER not null ,  "+
				" [content] TEXT not null,  "+
				"[create_time] TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')),"+
				"[level] INTEGER default 0,"+
				"[json_info] TEXT,"+
				"[net_id] INTEGER "+
				");"+
				"CREATE INDEX [unique_next_time] ON [plan_list] ([next_time]);"+
				"CREATE INDEX [dup_style_index] ON [plan_list] ([dup_style]);"+
				"CREATE INDEX [net_id_index] ON [note_list] ([net_id]);");
		// The other tables of the shared file, when this helper opens it first.
		SelnotiaDbHelper.createTables(db);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		Log.d("dbg", "update:" + oldVersion + " new:" + newVersion);

		// An upgrade only adds tables that are missing; there is no migration of existing columns.
		createTables(db);

	}

	/**
	 * Returns next_time (column 2) of the earliest plan whose next_time is not before bt, or null
	 * if there is none or on error. Example: with stored times T1 < T2 and bt between them, T2 is
	 * returned; if bt equals T1, T1 is returned.
	 */
	public final String getNextPlanTime(String bt) {
		SQLiteDatabase db = null;
		Cursor c = null;
		String ret = null;
		try {
			String sql = "select * from plan_list where next_time >='"
					+TextUtils.escapeQuotes(bt)+ "' order by next_time asc";
			db = this.getReadableDatabase();

			c = db.rawQuery(sql, null);

			if (c != null && c.moveToNext()) {
				// Only the first row is needed, because the query sorts ascending.
				ret = c.getString(2);
				c.close();
				db.close();
			} else {
				if (c != null)
					c.close();
				db.close();
				ret = null;
			}

		} catch (Exception e) {
			if (c != null)
				c.close();
			Log.e("error", "" + e.getMessage());
			if (db != null)
				db.close();
			ret = null;
		}

		return ret;
	}

    /**
     *
     * @param b_time 开始时间，字符串，逻辑判断用，需要保证日期格式是和sqlite对应的
     * @param e_time 结束时间，同上格式
     * @return ObjectStore的Vector，包括表的各个字段
     */
        public final Vector getPlansBetween(String b_time, String e_time)
    	{
    		Vector<ObjectStore> ret = null;
    		SQLiteDatabase db = null;
    		Cursor c = null;

    		// Null or empty bounds return null before the database is opened.
    		if (b_time == null || b_time.length() == 0) {
    			return null;
    		}

    		if (e_time == null || e_time.length() == 0) {
    			return null;
    		}
    		b_time=TextUtils.escapeQuotes(b_time);
    		e_time=TextUtils.escapeQuotes(e_time);

    		try {
    			ret = new Vector<ObjectStore>();

    			// Both bounds are inclusive and compared as text, so a plan exactly at b_time or
    			// e_time is included.
    			String sql = "select * from plan_list where next_time >='"+b_time+"' "
    					+ "and next_time<='"
    					+ e_time + "'"
    					+ " order by next_time asc  ";
    			db = this.getReadableDatabase();
    			c = db.rawQuery(sql, null);
    			ObjectStore os = null;

    			while (c != null && c.moveToNext()) {
    				os = new ObjectStore();
    				os.put("id", c.getInt(0));
    				os.put("begin_time", c.getString(1));
    				os.put("next_time", c.getString(2));
    				os.put("dup_style", c.getInt(3));
    				os.put("alarm_style", c.getInt(4));
    				os.put("content", c.getString(5));
    				os.put("create_time", c.getString(6));
    				os.put("level", c.getInt(7));
    				os.put("json_info", c.getString(8));
    				os.put("net_id",c.getInt(9)); //联网id号
    				ret.add(os);
    				os = null;
    			}

    			// An empty result becomes null, the same value returned on error, so callers
    			// cannot tell "no plans" from a failure.
    			if (ret.size() == 0) {
    				ret = null;
    			}

    			if (c != null) {
    				c.close();
    			}

    			db.close();

    		} catch (Exception e) {
    			if (c != null)
    				c.close();
    			Log.e("error", "" + e.getMessage());
    			db.close();

    			ret = null;
    		}

    		return ret;
    	}

	/**
	 * 删除计划
	 * */
	public final boolean deletePlan(int plan_id)
    	{

    		boolean ret = false;
    		SQLiteDatabase db = null;
    		// Negative ids are rejected. A valid id returns true even when no row matches, because
    		// execSQL reports no row count.
    		if (plan_id < 0)
    			return false;

    		try {
    			String sql = "delete from plan_list where id=" + plan_id;
    			db = this.getWritableDatabase();
    			db.execSQL(sql);
    			ret = true;
    		} catch (Exception e) {
    			Log.e("error", "" + e.getMessage());
    			db.close();
    			ret = false;
    		}
    		return ret;
    	}

	/**
	 * 每次响过后，更新时间
	 * */
	public final boolean updateNextTime(int id, String next_time)
    	{
    		boolean ret=false;
    		SQLiteDatabase db=null;
    		if(id<0) return false;


    		try
    		{
    			// Assigning create_time to itself leaves it unchanged; only next_time receives a
    			// new value.
    			String sql="update plan_list set create_time=create_time,next_time='"+
    		            TextUtils.escapeQuotes(next_time)+"'"+
    		  			" where id="+id;
    			db=this.getWritableDatabase();
    			db.execSQL(sql);
    			if(db!=null) db.close();
    			ret=true;
    		}catch(Exception e)
    		{
    			Log.e("error", ""+e.getMessage());
    			if(db!=null) db.close();
    			ret=false;
    		}

    		return ret;
    	}


	//更新计划
	public final boolean updatePlan(int id,
			String content,String next_time,int dup_style)
    	{
    		boolean ret = false;
    		SQLiteDatabase db = null;

    		// All four inputs are checked before any SQL is built; any failed check returns false.
    		if (id < 0) {return false;}
    		if(content==null||content.length()==0) return false;

    		if(next_time==null||next_time.length()==0) return false;
    		if(dup_style<0) return false;

    		try {
    			content=TextUtils.escapeQuotes(content);
    			// json_info is always overwritten, with the result of escapeQuotes(null) or with
    			// an empty string when that result is null.
    			String json_info = TextUtils.escapeQuotes(null);
    			if (json_info == null)
    				json_info = "";

    			// alarm_style is reset to 0 on every update, whatever it held before.
    			String sql = "update plan_list set create_time =create_time,begin_time=begin_time,"
    					+ "content='"
    					+ content
    					+ "',"
    					+ "json_info='"
    					+ json_info
    					+ "',next_time='"+TextUtils.escapeQuotes(next_time)+"',dup_style="+dup_style
    					+",alarm_style=0 where id=" + id + "";
    			db = this.getWritableDatabase();
    			db.execSQL(sql);
    			ret = true;
    		} catch (Exception e) {
    			Log.e("error", "" + e.getMessage());
    			db.close();
    			ret = false;
    		}

    		return ret;
    	}

	// 创建记事
	public final boolean insertPlan(String begin_time, int dup_style, String content) {

		boolean ret = false;
		SQLiteDatabase db = null;
		String json_info = null;

		// Any dup_style above 4 is rejected; negative values pass this check.
		if (dup_style > 4 || dup_style > 8) {
			return false;
		}
		if (begin_time == null || content == null) {
			return ret;
		}

		if (begin_time.length() == 0 || content.length() == 0) {
			return ret;
		}

		try {
			begin_time = TextUtils.escapeQuotes(begin_time);
			content = TextUtils.escapeQuotes(content);
			json_info = TextUtils.escapeQuotes(null);
			if (json_info == null)
				json_info = "";

			// next_time starts equal to begin_time. id, create_time (local time at insert), level
			// (0) and net_id (null) come from the column definitions.
			String sql = "insert into plan_list(begin_time,next_time,dup_style,"
					+ "alarm_style,content,json_info) values('"
					+ begin_time
					+ "','"
					+ begin_time
					+ "',"
					+ dup_style
					+ ",0,'"
					+ content
					+ "','"
					+ json_info + "');";

			db = this.getWritableDatabase();

			db.execSQL(sql);

			ret = true;
		} catch (Exception e) {
			Log.d("dbg", "" + e.getMessage());
			ret = false;
		}
		return ret;
	}

	/**
	 * 根据id，获得计划
	 * */
	public final ObjectStore getPlan(int id)
    	{
    		ObjectStore os = null;
    		SQLiteDatabase db = null;
    		Cursor c = null;
    		try {
    			// The id is not range-checked here; an id with no row gives null.
    			String sql = "select * from plan_list  where id="
    					+ id;
    			db = this.getReadableDatabase();
    			c = db.rawQuery(sql, null);

    			if (c.moveToNext()) {
    				os = new ObjectStore();
    				os.put("id", c.getInt(0));
    				os.put("begin_time", c.getString(1));
    				os.put("next_time", c.getString(2));
    				os.put("dup_style", c.getInt(3));
    				os.put("alarm_style", c.getInt(4));
    				os.put("content", c.getString(5));
    				os.put("create_time", c.getString(6));
    				os.put("level", c.getInt(7));
    				os.put("json_info", c.getString(8));
    				os.put("net_id",c.getInt(9)); //联网id号
    				c.close();
    				db.close();
    			} else {
    				c.close();
    				db.close();
    				os = null;
    			}

    		} catch (Exception e) {
    			if (c != null)
    				c.close();
    			Log.e("error", "" + e.getMessage());
    			if (db != null)
    			{
    				db.close();
    			}
    			os = null;
    		}

    		return os;
    	}

	/***
	 * 此方法是通过next_time，获取当前时间的计划
	 * */

	public final Vector getPlansAt(String next_time)
    	{
    		Vector<ObjectStore> ret = null;
    		SQLiteDatabase db = null;
    		Cursor c = null;
    		try {
    			// Plans are matched by an exact text match on next_time and ordered by id. Because
    			// ids are AUTOINCREMENT, plans due at the same moment come back in insertion
    			// order; no match gives null.
    			next_time=TextUtils.escapeQuotes(next_time);
    			ret = new Vector<ObjectStore>();

    			String sql = "select * from plan_list where next_time ='" + next_time
    					+"' order by id asc";
    			db = this.getReadableDatabase();
    			c = db.rawQuery(sql, null);
    			ObjectStore os = null;

    			while (c != null && c.moveToNext()) {
    				os = new ObjectStore();
    				os.put("id", c.getInt(0));
    				os.put("begin_time", c.getString(1));
    				os.put("next_time", c.getString(2));
    				os.put("dup_style", c.getInt(3));
    				os.put("alarm_style", c.getInt(4));
    				os.put("content", c.getString(5));
    				os.put("create_time", c.getString(6));
    				os.put("level", c.getInt(7));
    				os.put("json_info", c.getString(8));
    				os.put("net_id",c.getInt(9)); //联网id号
    				ret.add(os);
    				os = null;
    			}

    			if (ret.size() == 0) {
    				ret = null;
    			}

    			if (c != null)
    				c.close();
    			db.close();

    		} catch (Exception e) {
    			if (c != null)
    				c.close();
    			Log.e("error", "" + e.getMessage());
    			if(db!=null)
    				db.close();
    			ret = null;
    		}

    		return ret;
    	}

}
