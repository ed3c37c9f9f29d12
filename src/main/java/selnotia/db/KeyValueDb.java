/*
 * Stores string values under string keys in the system_info table of a SQLite file whose directory
 * comes from AppStorage. The constructor fixes the file path once. After that, every public call
 * opens the file through openDatabase, runs one statement and closes it again, so no connection is
 * held between calls. putValue reads the key through getValue first and then chooses insertRecord
 * or updateRecord from that result. Errors are logged and come back as null or false rather than
 * as exceptions.
 */
package selnotia.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import selnotia.util.AppStorage;
import selnotia.util.TextUtils;

import java.io.File;

public final class KeyValueDb {
	/**
	 * Log tag used by getValue when it catches an error.
	 */
	public static String tag="SdKeyValueDb-TAG";
	Context context=null;
	
	/**
	 * The directory name goes to AppStorage.getDistrictDir and the file name is joined under it;
	 * changing either points the class at a different, empty store.
	 */
	private String dbDirName="ibg_db";
	private String dbFileName="ibg_kv.db";
	
	/**
	 * Full path of the database file, set in the constructor and read by every openDatabase call.
	 */
	String dbPath=null;
	
	/**
	 * 打开数据库
	 * */
    private  SQLiteDatabase openDatabase()
    {
        // Stays null on any exception, so a caller that uses the result directly fails inside its
        // own try block and reports false or null.
        SQLiteDatabase db=null;
        
        try
        {   
            File sdcard = new File(dbPath); 
           
            // The schema is built only when the file does not exist yet; an existing file is
            // opened without any check for the table.
            if(!sdcard.exists())
            { 
                sdcard.createNewFile();
                db=SQLiteDatabase.openOrCreateDatabase(dbPath, null);
                db.execSQL("CREATE TABLE if not exists [system_info] (" +
                "[key_name] VARCHAR(20) NOT NULL PRIMARY KEY ,  " +
                "[info_value] VARCHAR(32) NOT NULL,  " +
                "[int_value] INTEGER,  " +
                "[json_info] TEXT, " +
                "[etc0] INTEGER default 0, " +
                "[etc1] VARCHAR(10)" +
                ");"+
                "CREATE INDEX [unique_key_value] ON [note_list] ([key_name],[info_value]);");
               
            }
            else
            {
                db=SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            }
            
        }catch(Exception e)
        {
            e.printStackTrace();
            db=null;
        } 
        
        return db;
    }
    
    
    
    /**
     * 更新记录
     * */
    private boolean updateRecord(String key,String value,String json_info)
    {
        // Null or empty key or value returns false before the database is opened.
        boolean ret=false;
        if(key==null||value==null)
        {
        	Log.d("updateRecord","input error!");
            return ret;
        }
        if(key.length()==0||value.length()==0)
        {
        	Log.d("updateRecord","input error!");
            return ret;
        }
        
        SQLiteDatabase db=null;
        
        try
        { 
        	if(json_info==null) json_info="";
        	// Key and value are placed inside single quotes in the SQL text, so both must pass
        	// through escapeQuotes first.
        	key=TextUtils.escapeQuotes(key);

            // json_info is passed as a bound argument
            String sql="update system_info set info_value='"+
            TextUtils.escapeQuotes(value)+
            "', json_info=?  where key_name='"+key+"';";
            
            db=this.openDatabase();
         
            db.execSQL(sql, new Object[]{json_info});
         
            if(db!=null) db.close();
            db=null;
            
            // True means the statement ran, not that a row changed; updating a key that has no row
            // still returns true.
            ret=true;
         
        }catch(Exception e)
        {
            Log.d("updateRecord",e.getMessage());
            if(db!=null) db.close();
            ret=false;
        }    
        
        return ret;
    }
    
    /**
     * 插入记录
     * */
    private  boolean insertRecord(String key,String value,String json_info)
    {
        // Same input rule as updateRecord: null or empty key or value returns false without
        // touching the file.
        boolean ret=false;
        SQLiteDatabase db=null;
        
        if(key==null||value==null)
        {
            return ret;
        }
        if(key.length()==0||value.length()==0)
        {
            return ret;
        }
        
        try
        {
        	if(json_info==null) json_info="";
            // json_info is passed as a bound argument
            String sql="insert into system_info(key_name, info_value,json_info)"+
            	" values('"+TextUtils.escapeQuotes(key)+"','"+
            	TextUtils.escapeQuotes(value)+"',?"+
                " );";
            db=openDatabase();
            // key_name is the primary key, so inserting a key that already exists throws, and the
            // catch returns false.
            db.execSQL(sql, new Object[]{json_info});
            if(db!=null)
            {
                db.close();
                db=null;
            }
            
            ret=true;
        }catch(Exception e)
        {
            Log.d("error",""+e.getMessage());
            if(db!=null)
            {
                db.close();
            }
            ret=false;
        }
        
        return ret;
        
    }
    
    /**
     * 构造函数
     * */
    public KeyValueDb(Context con)
    {
    	this.context=con;
    	
    	// The file sits in the directory returned for dbDirName, for example "<dir>/ibg_kv.db";
    	// the file is not created until the first call.
    	String kd=(new AppStorage(context)).getDistrictDir(this.dbDirName);
		this.dbPath=kd+"/"+this.dbFileName;
    }
    
    /**
     * 通过键值，获得value
     * */
    public final String getValue(String key)
    {
        SQLiteDatabase db=null;
        String ret=null;
        Cursor c=null;
        
        try
        {
            // A null or empty key returns null without opening the file, the same result as a key
            // with no row.
            if(key==null||key.length()==0) return null;
            key=TextUtils.escapeQuotes(key);
            String sql="select info_value from system_info where key_name='"+key+"'";
            
            db=this.openDatabase();
        
            c=db.rawQuery(sql,null);
        
            // Only the first row is read; key_name is the primary key, so there is at most one.
            if(c!=null&&c.moveToNext())
            {
                ret=c.getString(0);
            }
            else
            {
                ret=null;
            }
            
            if(c!=null) c.close();
            if(db!=null)
            {
                db.close();
            }
        
        }catch(Exception e)
        {
            if(c!=null) c.close();
            if(db!=null) db.close();
            Log.e(tag,""+e.getMessage());
            ret=null;
        }
        
        return ret;
        
    }
    
    /**
     * put key->value
     * */
    public final boolean putValue(String key, String value,String json_info)
    {
    	String value_back=null;
    	
    	// Null covers both a missing key and a failed read, and in both cases an insert is tried.
    	// Example: putValue("k","v",null) on an empty table inserts ('k','v',''), and a later
    	// putValue("k","w",null) finds "v" and updates the row to 'w'.
    	value_back=this.getValue(key);
    	
    	if(value_back==null)
    	{
    		return this.insertRecord(key, value, json_info);
    	}
    	else
    	{
    		return this.updateRecord(key, value, json_info);
    	}
    	
    }
}
