package com.ralredor.tvlive.dal;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void upgradeFromVersionOneAddsTheWatchingTable() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("ralredor.db"), null);
        v1.execSQL("create table favorite(favorite_id integer primary key autoincrement,id varchar,channel text)");
        v1.setVersion(1);
        v1.close();

        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("channel_hash_code", "cctv1");
        values.put("start_time", 1L);
        values.put("end_time", 2L);
        db.insertOrThrow("channel_watching_info", null, values);
        try (Cursor c = db.rawQuery("select count(*) from channel_watching_info", null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
        assertEquals(2, db.getVersion());
    }
}
