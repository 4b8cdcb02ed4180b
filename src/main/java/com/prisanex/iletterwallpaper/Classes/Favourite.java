/*
 * SQLite store of favourite wallpapers in Favourite.db, opened by the helper on first use.
 * isFavourite, addToFav and removeToFav each work on one row chosen by name, and getAllFavData
 * returns an open cursor over every row, which the caller must close.
 */
package com.prisanex.iletterwallpaper.Classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourites database: one row a wallpaper, keyed by its img_name (GTITLE), with its large
 * (GIMAGE) and small (GIMAGE_SML) image URLs.
 */
public class Favourite extends SQLiteOpenHelper {

    public Favourite(Context context) {
        super(context, "Favourite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // GTITLE is the primary key, so a second addToFav with the same name is rejected by
        // insert, which signals it by returning -1, and addToFav ignores that result.
        db.execSQL("CREATE TABLE Favourite (GTITLE TEXT PRIMARY KEY, GIMAGE TEXT, GIMAGE_SML TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isFavourite(String name) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT GTITLE FROM Favourite WHERE GTITLE = ?", new String[]{name});
        // moveToFirst is true only if the query matched a row; the cursor is closed before
        // returning either way.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public void addToFav(String name, String small, String large) {
        ContentValues values = new ContentValues();
        values.put("GTITLE", name);
        // The parameters come as name, small, large, but large is stored in GIMAGE and small in
        // GIMAGE_SML.
        values.put("GIMAGE", large);
        values.put("GIMAGE_SML", small);
        getWritableDatabase().insert("Favourite", null, values);
    }

    public void removeToFav(String name) {
        getWritableDatabase().delete("Favourite", "GTITLE = ?", new String[]{name});
    }

    public Cursor getAllFavData() {
        return getReadableDatabase().rawQuery("SELECT * FROM Favourite", null);
    }
}
