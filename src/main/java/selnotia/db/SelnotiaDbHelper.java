/*
 * SQLite helper for the app's local store: it creates tables for notes, system key/value settings,
 * plans, shop chat messages and life items, and wraps reads and writes on them. Each database
 * method gets a connection through getReadableDatabase or getWritableDatabase, runs one statement
 * and closes the connection again. Most of these methods catch errors, log them and return null,
 * false or -1. The system info methods form a key/value layer in which saveSystemInfo picks update
 * or insert by reading the key first. The chat message methods store messages per shop and phone
 * user and read them back in msg_id order, which relies on msg_id growing as rows are inserted.
 */
package selnotia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import selnotia.util.TextUtils;
import selnotia.util.ObjectStore;

import java.util.Calendar;
import java.util.Vector;

/**
 * 数据库的总函数，封装数据库操作。
 * */
public final class SelnotiaDbHelper extends SQLiteOpenHelper {

    /**
     * Log tag used by getSystemInfoValue when reporting errors.
     */
    public static String TAG = "SelnotiaDb-TAG";

    /**
     * Builds the schema with "if not exists", so the same method can run both when the database is
     * first created and on every upgrade without failing on tables that already exist.
     */
    static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if not exists [note_list] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  [title] VARCHAR(30) NOT NULL,  [content] TEXT,  [create_time] TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')),"
                + "[edite_time] DATETIME, [kind] VARCHAR(12),[level] INTEGER default 0,[json_info] TEXT,[net_id] INTEGER , [md5_value] VARCHAR(32),"
                + "[etc0] INTEGER default 0, [etc1] VARCHAR(20));CREATE INDEX [unique_title] ON [note_list] ([title]);CREATE INDEX [ctime_index] ON [note_list] ([create_time]);CREATE INDEX [net_id_index] ON [note_list] ([net_id]);");

        db.execSQL("CREATE TABLE if not exists  [note_list] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  [title] VARCHAR(30) NOT NULL,  [content] TEXT,  [create_time] TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')),"
                + "[edite_time] DATETIME, [kind] VARCHAR(12),[level] INTEGER default 0,[json_info] TEXT,[net_id] INTEGER , [md5_value] VARCHAR(32),"
                + "[etc0] INTEGER default 0, [etc1] VARCHAR(20));CREATE INDEX [unique_title] ON [note_list] ([title]);CREATE INDEX [ctime_index] ON [note_list] ([create_time]);CREATE INDEX [net_id_index] ON [note_list] ([net_id]);");

        // system_info has key_name as its primary key, so inserting a key that already exists
        // fails; saveSystemInfo avoids this by checking for the key first.
        db.execSQL("CREATE TABLE if not exists [system_info] ([key_name] VARCHAR(20) NOT NULL PRIMARY KEY ,  [info_value] VARCHAR(32) NOT NULL,  [int_value] INTEGER,  [json_info] TEXT, [etc0] INTEGER default 0,"
                + " [etc1] VARCHAR(10));CREATE INDEX [unique_key_value] ON [note_list] ([key_name],[info_value]);");

        db.execSQL("create table if not exists [plan_list]([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,  [begin_time] TIMESTAMP not null, [next_time]  TIMESTAMP not null,"
                + "[dup_style] INTEGER not null , [alarm_style] INTEGER not null ,   [content] TEXT not null,  [create_time] TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')),[level] INTEGER default 0,[json_info] TEXT,"
                + "[net_id] INTEGER );CREATE INDEX [unique_next_time] ON [plan_list] ([next_time]);CREATE INDEX [dup_style_index] ON [plan_list] ([dup_style]);CREATE INDEX [net_id_index] ON [note_list] ([net_id]);");

        // shop_im_msg holds chat messages keyed by shop_id and phone_uid. msg_id autoincrements
        // unless a value is given, and save_time holds seconds as written by insertImMessage.
        db.execSQL("CREATE TABLE if not exists [shop_im_msg] ([msg_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[shop_id] INTEGER NOT NULL ,  [phone_uid] INTEGER NOT NULL,"
                + "  [from] varchar(10),[type] varchar(10),[msg] TEXT,[save_time] INTEGER,[send_time] TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')),[json_info] TEXT, [etc0] INTEGER default 0,"
                + " [etc1] VARCHAR(10));CREATE INDEX [from_to_value] ON [shop_im_msg] ([shop_id],[phone_uid]);");
        // 服务相册。
        db.execSQL("CREATE TABLE if not exists [life_items]([life_id] INTEGER NOT NULL PRIMARY KEY , [sort_id]  INTEGER NOT NULL,[life_name] varchar(20),[keywords] varchar(60),[img_id] INTEGER NOT NULL,[img_name] varchar(60),"
                + "[mod_version] INTEGER NOT NULL,[save_time] varchar(20),[save_time_i] INTEGER NOT NULL,[del] INTEGER NOT NULL)");
    }

    /**
     * Context passed to the superclass and also kept here so getContext can return it.
     */
    protected Context context = null;

    public SelnotiaDbHelper(Context context) {
        // Database file name and schema version 10; a device holding a lower version gets
        // onUpgrade, which reruns createTables.
        super(context, "selnotia.shuiji.db", null, 10);
        this.context = context;
    }

    /**
     * 转换成合适长度的字符串
     * */
    public final static String trimToDisplayWidth(String tempTitle) {
        // Null input is returned unchanged as null.
        if (tempTitle == null) {
            tempTitle = null;
        } else {
            // Only the first line is kept; because the test is n > 0, text that starts with a
            // newline (n == 0) is not cut here.
            int n = tempTitle.indexOf("\n");
            if (n > 0) {
                tempTitle = tempTitle.substring(0, n);
            }
            // 汉字按两个字符宽度计算。
            String t = tempTitle.replaceAll("[\u4e00-\u9fa5]", "zz");
            // The width limit is 23 units, where each CJK ideograph in U+4E00 to U+9FA5 counts as
            // two and every other char as one. Example: 12 ideographs measure 24, so the loop
            // shortens the text; at 11 ideographs the width is 22 and that prefix is returned.
            if (t.length() > 23) {
                // Tries prefixes from the full length downward and returns the first that fits;
                // the first pass (i = length) measures the whole string again.
                for (int i = tempTitle.length(); i >= 0; i--) {
                    tempTitle = tempTitle.substring(0, i);
                    t = tempTitle.replaceAll("[\u4e00-\u9fa5]", "zz");
                    if (t.length() <= 23) {
                        return tempTitle;
                    }
                }
                tempTitle = "";
            }
        }
        return tempTitle;
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * 查询“商家和用户之间指定”的最后limit条信息。<br>
     * 依赖于 msg_id 顺序数字保持总体有序的特性
     * */
    public final Vector queryImMessages(String shopId, String userId, int limit) {
        // Both ids must be integer text because they are pasted into the SQL string; otherwise
        // null is returned without opening the database.
        if (shopId == null || (!TextUtils.isInteger(shopId)) || shopId == null
                || (!TextUtils.isInteger(userId))) {
            return null;
        }
        Cursor cursor = null;
        SQLiteDatabase db = null;
        Vector re = null;
        try {
            re = new Vector();
            // The inner query takes the newest limit rows by descending msg_id, and the outer
            // query sorts them ascending, giving the last limit messages oldest first. Example:
            // ids 1 to 10 with limit 3 select 10, 9, 8 and return 8, 9, 10.
            String sql = "select `from`,msg,save_time,msg_id  from "
                    + "(select msg_id,`from`,msg,save_time from shop_im_msg where shop_id ="
                    + shopId + " and phone_uid=" + userId
                    + " order by msg_id desc limit 0," + limit
                    + ") a order by msg_id asc";
            db = this.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            // Each row becomes an ObjectStore with from, msg and save_time; msg_id is selected
            // only for ordering and is not copied.
            while (cursor != null && cursor.moveToNext()) {
                ObjectStore item = new ObjectStore();
                item.put("from", cursor.getString(0));
                item.put("msg", cursor.getString(1));
                item.put("save_time", cursor.getString(2));
                re.add(item);
            }
            // An empty result is reported as null, the same as a failure, so callers must treat
            // null as having no messages to show.
            if (re.size() == 0) {
                re = null;
            }
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }

        } catch (Exception e) {
            // On any failure the cursor and database are closed and null is returned in place of a
            // partial list.
            if (cursor != null) {
                cursor.close();
            }
            Log.e("error", "" + e.getLocalizedMessage());
            if (db != null) {
                db.close();
            }
            re = null;
        }

        return re;

    }

    /**
     * 删除给定key的系统信息。
     * */
    public final void deleteSystemInfo(String key_name) {
        // Uses a bound parameter for the key; exceptions are not caught here and reach the caller.
        String update = "delete from system_info where key_name = ?";
        final SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(update, new Object[] { key_name });
        if (db != null) {
            db.close();
        }
    }

    /**
     * 插入新信息。<br>
     * key已经存在则插入失败，返回false。
     * */
    public final boolean insertSystemInfo(String key, String key_value, String json_info) {
        boolean re = false;
        SQLiteDatabase db = null;
        try {
            // A null or empty key or value returns false before any database work.
            if (key == null || key_value == null || key.length() == 0
                    || key_value.length() == 0) {
                return false;
            }
            if (json_info == null) {
                json_info = "";
            }
            // int_value is left unset. A key that already exists breaks the primary key, so
            // execSQL throws and the catch returns false.
            String insert = "insert into system_info(key_name, info_value,json_info) values(?,?,? );";
            db = this.getWritableDatabase();
            db.execSQL(insert, new Object[] { key, key_value, json_info == null ? "" : json_info });
            if (db != null) {
                db.close();
            }
            re = true;
        } catch (Exception e) {
            Log.d("error", "" + e.getMessage());
            if (db != null) {
                db.close();
            }
        }
        return re;

    }

    public final boolean insertImMessage(String shop_id, String from_id, String msg, String from,
            String type, String json_info) {
        boolean re = false;
        SQLiteDatabase db = null;
        try {
            // msg and from must be non-empty and both ids non-null; a missing json_info or type is
            // stored as empty text.
            if (shop_id == null || from_id == null || msg == null || msg.length() == 0
                    || from == null || from.length() == 0) {
                return false;
            }
            if (json_info == null) {
                json_info = "";
            }
            if (type == null) {
                type = "";
            }
            shop_id = TextUtils.escapeQuotes(shop_id);
            from_id = TextUtils.escapeQuotes(from_id);
            // msg_id is left to autoincrement, and save_time is the current time in whole seconds
            // (milliseconds / 1000) written into the SQL text. Example: 12345678 ms stores 12345.
            String insert = "insert into shop_im_msg(shop_id,phone_uid,`from`,msg,type,json_info,save_time) values("
                    + "?,?,?,?,?,?,"
                    + Calendar.getInstance().getTimeInMillis() / 1000 + ")";
            db = this.getWritableDatabase();
            db.execSQL(insert, new Object[] { shop_id, from_id, from, msg, type, json_info });
            if (db != null) {
                db.close();
            }
            re = true;
        } catch (Exception e) {
            Log.d("updateRecord", "" + e.getLocalizedMessage());
            if (db != null) {
                db.close();
            }
        }
        return re;

    }

    /**
     * Like insertImMessage, but stores the msg_id and save_time the caller gives, so the stored
     * ids match the caller's. save_time is not checked and is bound as given, and a msg_id already
     * present breaks the primary key, so the insert fails and false is returned.
     */
    public final boolean insertImMessageWithId(String msg_id, String shop_id, String from_id, String msg,
            String from, String type, String json_info, String save_time) {
        boolean re = false;
        SQLiteDatabase db = null;
        try {
            if (msg_id == null || shop_id == null || from_id == null || msg == null
                    || msg.length() == 0 || from == null || from.length() == 0) {
                return false;
            }
            if (json_info == null) {
                json_info = "";
            }
            if (type == null) {
                type = "";
            }
            shop_id = TextUtils.escapeQuotes(shop_id);
            from_id = TextUtils.escapeQuotes(from_id);
            String insert = "insert into shop_im_msg(msg_id,shop_id,phone_uid,`from`,msg,type,json_info,save_time) values("
                    + "?,?,?,?,?,?,?,?)";
            db = this.getWritableDatabase();
            db.execSQL(insert, new Object[] { msg_id, shop_id, from_id, from, msg, type, json_info, save_time });
            if (db != null) {
                db.close();
            }
            re = true;
        } catch (Exception e) {
            Log.d("updateRecord", "" + e.getMessage());
            if (db != null) {
                db.close();
            }
        }
        return re;

    }

    /**
     * 得到指定key的系统信息记录。
     * */
    public final ObjectStore getSystemInfo(String key) {
        ObjectStore re = null;
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            // A null or empty key returns null without a query.
            if (key == null || key.length() == 0) {
                return re;
            }
            String sql = "select * from system_info where key_name=?";
            db = this.getReadableDatabase();
            cursor = db.rawQuery(sql, new String[] { key });
            // Columns are read by position, which follows the system_info declaration order
            // key_name, info_value, int_value, json_info because the query uses select *; only the
            // first matching row is read, and the key is unique anyway.
            if (cursor != null && cursor.moveToNext()) {
                re = new ObjectStore();
                re.put("key_name", cursor.getString(0));
                re.put("info_value", cursor.getString(1));
                re.put("int_value", cursor.getInt(2));
                re.put("json_info", cursor.getString(3));
            }
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }

        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            Log.e("error", "" + e.getMessage());
            re = null;
        }
        return re;
    }

    /**
     * 查询“商家和用户之间” msg_id 大于 afterId 的信息。<br>
     * 依赖于 msg_id 顺序数字保持总体有序的特性
     * */
    public final Vector queryImMessagesAfter(String shopId, String userId, int afterId) {
        // The ids must be integer text, as in queryImMessages, because they are concatenated into
        // the SQL.
        if (shopId == null || (!TextUtils.isInteger(shopId)) || shopId == null
                || (!TextUtils.isInteger(userId))) {
            return null;
        }
        Cursor cursor = null;
        SQLiteDatabase db = null;
        Vector re = null;
        try {
            re = new Vector();
            // Selects every message with msg_id above afterId, oldest first; the outer ascending
            // sort undoes the inner descending order. Example: afterId 5 with stored ids 3 to 8
            // returns 6, 7, 8.
            String sql = "select `from`,msg,save_time,msg_id  from "
                    + "(select msg_id,`from`,msg,save_time from shop_im_msg where shop_id ="
                    + shopId + " and phone_uid=" + userId
                    + " and msg_id>" + afterId
                    + " order by msg_id desc ) a order by msg_id asc";
            db = this.getReadableDatabase();
            cursor = db.rawQuery(sql, null);
            while (cursor != null && cursor.moveToNext()) {
                ObjectStore item = new ObjectStore();
                item.put("from", cursor.getString(0));
                item.put("msg", cursor.getString(1));
                item.put("save_time", cursor.getString(2));
                re.add(item);
            }
            // No newer messages gives null, not an empty Vector.
            if (re.size() == 0) {
                re = null;
            }
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }

        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            Log.e("error", "" + e.getLocalizedMessage());
            if (db != null) {
                db.close();

            }
            re = null;
        }
        return re;
    }

    /**
     * 修改某参数的值。
     * */
    public final synchronized boolean updateSystemInfo(String key, String key_value,
            String json_info) {

        // synchronized together with getSystemInfoValue and saveSystemInfo, so these three methods
        // do not interleave on the same helper; since Java locks are reentrant, saveSystemInfo can
        // call this while holding the lock.
        boolean re = false;
        SQLiteDatabase db = null;
        try {
            // Bad input only logs and returns false.
            if (key == null || key_value == null || key.length() == 0
                    || key_value.length() == 0) {
                Log.d("updateRecord", "input error!");
            } else {
                if (json_info == null) {
                    json_info = "";
                }

                // Updating a key that does not exist changes no row but still returns true,
                // because execSQL reports no row count.
                String update = "update system_info set info_value=?, json_info=?"
                        + "  where key_name=?;";
                db = this.getWritableDatabase();
                db.execSQL(update, new Object[] { key_value, json_info, key });
                if (db != null) {
                    db.close();
                }
                re = true;
            }
        } catch (Exception e) {
            Log.d("updateRecord", e.getMessage());
            if (db != null) {
                db.close();
            }
        }
        return re;
    }

    /**
     * 得到指定key的系统信息value。
     * */
    public final synchronized String getSystemInfoValue(String key) {
        String re = null;
        Cursor cursor = null;
        try {
            if (key == null || key.length() == 0) {
                return re;
            }
            String sql = "select info_value from system_info where key_name=?";
            SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.rawQuery(sql, new String[] { key });
            // Returns null both when the key is absent and on error; saveSystemInfo reads null as
            // the key being absent.
            if (cursor != null && cursor.moveToNext()) {
                re = cursor.getString(0);
            }
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }

        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            Log.e(TAG, "" + e.getMessage());
            re = null;
        }
        return re;
    }

    /**
     * 保存系统信息。<br>
     * 如果key不存在，则创建这个key。<br>
     * 如果key已经存在，则修改key的值。
     * */
    public final synchronized boolean saveSystemInfo(String key, String key_value,
            String json_info) {
        // Whether the key exists is judged by its stored value. Example: the first save of "k"
        // finds null and inserts, and a second save finds the value and updates it.
        String old_name = getSystemInfoValue(key);
        if (old_name != null) {
            return updateSystemInfo(key, key_value, json_info);
        } else {
            // 新加key的类别。
            return insertSystemInfo(key, key_value, json_info);
        }
    }

    /**
     * 检测是否系统中有这条id的记录。
     * */
    public final boolean hasImMessage(String msg_id) {
        boolean re = false;
        SQLiteDatabase db = null;
        try {
            // A null or non-integer id returns false without a query, since the id is concatenated
            // into the SQL.
            if (msg_id != null && TextUtils.isInteger(msg_id)) {
                String sql = "select msg_id from shop_im_msg where msg_id="
                        + msg_id;
                db = this.getReadableDatabase();
                Cursor cursor = db.rawQuery(sql, null);
                boolean find = false;
                if (cursor != null && cursor.moveToNext()) {
                    find = true;
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
                // re is set only after a successful lookup, so any error leaves it false.
                re = find;
            }

        } catch (Exception e) {

            Log.d("updateRecord", "" + e.getMessage());
            if (db != null) {
                db.close();
            }
        }

        return re;
    }

    /**
     * 获取商家发给某用户的消息的最大id。
     * 
     * @param from_id
     *            是用户的id。
     * @return 商家发给该用户的消息的最大ID号。失败则 -1 。
     * */
    public final int getMaxMsgId(String from_id) {
        // -1 is kept when from_id is not integer text or the query fails.
        int re = -1;
        Cursor cursor = null;
        if (TextUtils.isInteger(from_id)) {
            SQLiteDatabase db = null;
            try {
                // Only messages sent by the shop count; the from column is quoted with backticks
                // because FROM is an SQL keyword.
                String sql = "select max(msg_id)  from shop_im_msg where phone_uid="
                        + from_id + " and `from`='shop'";
                db = this.getReadableDatabase();
                cursor = db.rawQuery(sql, null);
                if (cursor != null && cursor.moveToNext()) {
                    re = cursor.getInt(0);
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }

            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
                Log.e("error", "" + e.getLocalizedMessage());
                if (db != null) {
                    db.close();
                }
            }
        }
        return re;

    }

    /**
     * SQLiteOpenHelper calls this the first time the database file is created.
     */
    @Override
    public final void onCreate(SQLiteDatabase sqlitedatabase) {
        createTables(sqlitedatabase);
    }

    /**
     * Called when the stored version is below 10; it only reruns createTables, so existing tables
     * keep their old columns and only missing tables are added.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int prev_version, int new_version) {
        Log.d("dbg", "update:" + prev_version + " new:" + new_version);
        createTables(sqlitedatabase);
    }

}
