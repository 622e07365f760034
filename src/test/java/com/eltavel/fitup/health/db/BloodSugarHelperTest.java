/*
 * Robolectric tests of BloodSugarHelper. One checks the bloodSugar columns and version of a new
 * database. The other writes a version-1 database file by hand, opens it through the helper, and
 * checks that the upgrade gives every old row the current user's ID and raises the version.
 */
package com.eltavel.fitup.health.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.eltavel.fitup.StoredLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BloodSugarHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newDatabaseGetsTheBloodSugarTable() {
        SQLiteDatabase db = new BloodSugarHelper(context, BloodSugarHelper.DB_NAME, null, BloodSugarHelper.DB_VERSION).getWritableDatabase();
        assertEquals("[_id, userID, date, time, gluValue, uploaded]", columns(db).toString());
        assertEquals(BloodSugarHelper.DB_VERSION, db.getVersion());
        db.close();
    }

    @Test
    public void versionOneRowsGoToTheCurrentUserOnUpgrade() {
        // The apostrophe makes sure the ID reaches the rows unchanged, even though it contains a
        // quote character.
        StoredLogin.user(context, "o'neil", "Ann");
        // Builds the old file at the helper's own database path, without a userID column, so the
        // helper finds an existing database.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(BloodSugarHelper.DB_NAME), null);
        old.execSQL("create table bloodSugar(_id integer primary key autoincrement, date integer ,time integer,gluValue float,uploaded int)");
        old.execSQL("insert into bloodSugar(date,time,gluValue,uploaded) values (20261217, 800, 5.6, 0), (20261217, 1200, 7.1, 1)");
        // Version 1 below DB_VERSION makes the helper upgrade when it opens the file.
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new BloodSugarHelper(context, BloodSugarHelper.DB_NAME, null, BloodSugarHelper.DB_VERSION).getWritableDatabase();
        Cursor cursor = db.rawQuery("select userID, gluValue from bloodSugar order by _id", null);
        assertEquals(2, cursor.getCount());
        while (cursor.moveToNext()) {
            assertEquals("o'neil", cursor.getString(0));
        }
        cursor.close();
        // The upgrade is expected to end at version 2.
        assertEquals(2, db.getVersion());
        db.close();
    }

    private static List<String> columns(SQLiteDatabase db) {
        List<String> names = new ArrayList<>();
        // table_info returns one row per column of bloodSugar, and its name column holds the
        // column name.
        Cursor cursor = db.rawQuery("pragma table_info(bloodSugar)", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        }
        cursor.close();
        return names;
    }
}
