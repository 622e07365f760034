/*
 * Creates and upgrades the SQLite table of blood glucose readings, each row holding a user ID,
 * date, time, glucose value and an uploaded flag. SQLiteOpenHelper calls onCreate for a new
 * database and onUpgrade when the stored version is lower than the version passed to the
 * constructor.
 */
package com.eltavel.fitup.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.eltavel.fitup.common.UserManager;
import com.eltavel.fitup.login.dao.UserInfoResultDao;

public class BloodSugarHelper extends SQLiteOpenHelper {

    public final static String DB_NAME ="bloodSugar.db";
    public final static int    DB_VERSION =2;
    public static final String TABLE_NAME="bloodSugar";
    private final Context context;
    private UserInfoResultDao uid;
    public BloodSugarHelper(Context ctx,String name,SQLiteDatabase.CursorFactory factory,int version){
        super(ctx,name,factory,version);
        // Kept so that onUpgrade, which runs later when the database is first opened, can look up
        // the current user through UserManager.
        this.context=ctx.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With autoincrement, the ids of deleted rows are not handed out again; date and time are
        // stored as integers.
        db.execSQL("create table bloodSugar(_id integer primary key autoincrement, userID varchar, date integer ,time integer,gluValue float,uploaded int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion==1){
            // version 1 had no userID column; existing rows are assigned to the current user
            // (quotes are doubled because the default value is written into the SQL literal)
            db.execSQL("alter table bloodSugar add column userID varchar default '" + String.valueOf(UserManager.getInstance(context).getUserID()).replace("'", "''") + "'");

        }
    }
}
