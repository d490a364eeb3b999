/*
 * Persists wallpapers, categories and favourite GIFs in one SQLite database through
 * SQLiteOpenHelper, which creates the tables the first time the file is opened. Wallpaper objects
 * go in through addWallpaper and come back through queryWallpapers, which builds a bound SELECT
 * from an optional where clause, an orientation, a colour list, an ordering and a limit. Inserts
 * replace any row with the same primary key, so adding a wallpaper, category or GIF again updates
 * it instead of duplicating it. Each read opens its own cursor and closes it before returning a
 * new ArrayList.
 */
package com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Category;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.GifItem;
import com.nornevia.truckpictures.transporttruck.cars.images.photos.cool.backgrounds.art.hd.models.Wallpaper;

import java.util.ArrayList;

/**
 * Local SQLite store: favourite wallpapers ("fav"), cached wallpaper lists ("latest" for the main
 * lists, "catlist" for category pages), cached categories and favourite GIFs.
 */
public class CacheHelper extends SQLiteOpenHelper {

    /**
     * The column order must match the Wallpaper constructor's parameter order, because
     * queryWallpapers reads SELECT * by index 0 to 11. With id as primary key, each table holds
     * one row per wallpaper.
     */
    private static final String WALL_COLUMNS = "(id TEXT PRIMARY KEY, cid TEXT, cat_name TEXT, image TEXT, thumb TEXT,"
            + " colors TEXT, views TEXT, total_rate TEXT, rate_avg TEXT, tag_list TEXT, tags TEXT, type TEXT)";

    public CacheHelper(Context context) {
        // onCreate runs only when the database file is first created, so a schema change needs a
        // higher version number here and matching onUpgrade code.
        super(context, "wallpapers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The three wallpaper tables share one layout, so addWallpaper and queryWallpapers work on
        // any of them given the table name.
        db.execSQL("CREATE TABLE fav " + WALL_COLUMNS);
        db.execSQL("CREATE TABLE latest " + WALL_COLUMNS);
        db.execSQL("CREATE TABLE catlist " + WALL_COLUMNS);
        db.execSQL("CREATE TABLE category (cid TEXT PRIMARY KEY, name TEXT, image TEXT, thumb TEXT, total TEXT)");
        db.execSQL("CREATE TABLE gif_fav (id TEXT PRIMARY KEY, image TEXT, views TEXT, total_rate TEXT, rate_avg TEXT,"
                + " cat_name TEXT, file_size TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // Opening the database now runs onCreate here, on a first start, instead of at the first
        // query.
        getWritableDatabase();
    }

    public void addCategory(Category category) {
        ContentValues values = new ContentValues();
        values.put("cid", category.getId());
        values.put("name", category.getName());
        values.put("image", category.getImage());
        values.put("thumb", category.getThumb());
        values.put("total", category.getCount());
        // CONFLICT_REPLACE on cid deletes the old row and inserts a new one, so a category added
        // twice leaves a single row with the latest values.
        getWritableDatabase().insertWithOnConflict("category", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void clearCategories() {
        getWritableDatabase().delete("category", null, null);
    }

    public ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        // rowid follows insertion order, so categories come back in the order they were added. A
        // replaced row is inserted again, so it usually moves to the end.
        Cursor c = getReadableDatabase().rawQuery("SELECT cid, name, image, thumb, total FROM category ORDER BY rowid", null);
        while (c.moveToNext()) {
            // Columns are read by index, in the order the SELECT names them.
            categories.add(new Category(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
        }
        // The cursor is closed before returning; the list keeps no link to it.
        c.close();
        return categories;
    }

    public void addWallpaper(Wallpaper wallpaper, String table) {
        ContentValues values = new ContentValues();
        values.put("id", wallpaper.getId());
        values.put("cid", wallpaper.getCatId());
        values.put("cat_name", wallpaper.getCategoryName());
        // The image column takes getImageUrl (full image) and thumb takes getImage (thumbnail).
        // That matches the constructor's image, thumb order, so an object read back returns the
        // same values from both getters.
        values.put("image", wallpaper.getImageUrl());
        values.put("thumb", wallpaper.getImage());
        values.put("colors", wallpaper.getColors());
        values.put("views", wallpaper.getTotalViews());
        values.put("total_rate", wallpaper.getTotalRate());
        values.put("rate_avg", wallpaper.getRateAvg());
        values.put("tag_list", wallpaper.getTagList());
        values.put("tags", wallpaper.getTags());
        values.put("type", wallpaper.getType());
        // table names the target: fav, latest or catlist, as the other methods pass it.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void clearTable(String table) {
        // A null where clause deletes every row of the table.
        getWritableDatabase().delete(table, null, null);
    }

    public void clearWallpapers(String table, String cid) {
        // Deletes only the rows for that category id and leaves the other categories' cached
        // wallpapers.
        getWritableDatabase().delete(table, "cid = ?", new String[]{cid});
    }

    /**
     * order "views" sorts by most viewed, "rate" by best rated and "" by newest id. An empty
     * orientation or colour list does not filter; colours are comma-separated ids, and a wallpaper
     * matches when it has any of them.
     */
    public ArrayList<Wallpaper> getWallpapers(String table, String order, String orientation, String colors) {
        // Every column is TEXT, so the CASTs make the ordering numeric; without them "9" would
        // sort above "10" in descending order. Any order other than "views" or "rate" sorts by
        // newest id, not only "".
        String orderBy = order.equals("views") ? "CAST(views AS INTEGER) DESC"
                : order.equals("rate") ? "CAST(rate_avg AS REAL) DESC" : "CAST(id AS INTEGER) DESC";
        // A new list is passed because queryWallpapers appends its own bound values to it.
        return queryWallpapers(table, "", new ArrayList<String>(), orientation, colors, orderBy, "");
    }

    public ArrayList<Wallpaper> getWallpapers(String cid, String orientation, String colors) {
        ArrayList<String> args = new ArrayList<>();
        args.add(cid);
        // cid goes into args first so that it binds to the "cid = ?" that queryWallpapers places
        // first in the SQL.
        return queryWallpapers("catlist", "cid = ?", args, orientation, colors, "CAST(id AS INTEGER) DESC", "");
    }

    public ArrayList<Wallpaper> getLimitedWallpapers(String orientation, String colors, String limit) {
        // An empty limit adds no LIMIT clause and returns every matching row.
        return queryWallpapers("latest", "", new ArrayList<String>(), orientation, colors, "CAST(id AS INTEGER) DESC", limit);
    }

    private ArrayList<Wallpaper> queryWallpapers(String table, String where, ArrayList<String> args, String orientation,
                                                 String colors, String orderBy, String limit) {
        // "WHERE 1 = 1" lets each optional condition begin with " AND " without checking whether
        // it is the first one.
        StringBuilder sql = new StringBuilder("SELECT * FROM " + table + " WHERE 1 = 1");
        if (!where.isEmpty()) {
            sql.append(" AND ").append(where);
        }
        if (!orientation.isEmpty()) {
            sql.append(" AND type = ?");
            // Each value is added to args in the same order as its ? is appended to the SQL, which
            // keeps placeholders and values aligned. The orientation is matched against the type
            // column.
            args.add(orientation);
        }
        if (!colors.isEmpty()) {
            StringBuilder anyColor = new StringBuilder();
            for (String color : colors.split(",")) {
                // Wrapping the stored list in commas makes an id match only as a whole item. With
                // colors "1,12" the text ",1,12," matches "%,1,%" and "%,12,%" but not "%,2,%".
                anyColor.append(anyColor.length() == 0 ? "" : " OR ").append("(',' || colors || ',') LIKE ?");
                // Ids are trimmed, so "1, 3" filters the same way as "1,3".
                args.add("%," + color.trim() + ",%");
            }
            // The parentheses keep the ORs from escaping the ANDs before them.
            sql.append(" AND (").append(anyColor).append(")");
        }
        sql.append(" ORDER BY ").append(orderBy);
        if (!limit.isEmpty()) {
            sql.append(" LIMIT ?");
            // The limit is bound like the other filters, as the last argument because LIMIT comes
            // last.
            args.add(limit);
        }
        ArrayList<Wallpaper> wallpapers = new ArrayList<>();
        // The list becomes the selection-argument array; its size equals the number of ? in the
        // SQL.
        Cursor c = getReadableDatabase().rawQuery(sql.toString(), args.toArray(new String[0]));
        while (c.moveToNext()) {
            // SELECT * returns the columns in WALL_COLUMNS order, which is the constructor's
            // parameter order.
            wallpapers.add(new Wallpaper(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10),
                    c.getString(11)));
        }
        c.close();
        return wallpapers;
    }

    public boolean isFavourite(String id) {
        // The fav table keeps the full wallpaper row, so a favourite can be listed from it even
        // when no cached list holds that wallpaper.
        return exists("fav", id);
    }

    public void addFavourite(Wallpaper wallpaper) {
        // Adding an existing favourite again replaces its row and never duplicates it.
        addWallpaper(wallpaper, "fav");
    }

    public void removeFavourite(String id) {
        getWritableDatabase().delete("fav", "id = ?", new String[]{id});
    }

    public boolean isWallpaperFavourite(String id) {
        // Looks in gif_fav, the table that addWallpaperFavourite writes and getGifs reads.
        return exists("gif_fav", id);
    }

    public void addWallpaperFavourite(GifItem gif) {
        ContentValues values = new ContentValues();
        values.put("id", gif.getId());
        values.put("image", gif.getImage());
        values.put("views", gif.getTotalViews());
        values.put("total_rate", gif.getTotalRate());
        values.put("rate_avg", gif.getRateAvg());
        values.put("cat_name", gif.getCategoryName());
        values.put("file_size", gif.getFileSize());
        // Same replace-on-id rule as addWallpaper, keyed here by the GIF id.
        getWritableDatabase().insertWithOnConflict("gif_fav", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeWallpaperFavourite(String id) {
        getWritableDatabase().delete("gif_fav", "id = ?", new String[]{id});
    }

    public ArrayList<GifItem> getGifs() {
        ArrayList<GifItem> gifs = new ArrayList<>();
        // Like getCategories, this returns rows in insertion order.
        Cursor c = getReadableDatabase().rawQuery(
                "SELECT id, image, views, total_rate, rate_avg, cat_name, file_size FROM gif_fav ORDER BY rowid", null);
        while (c.moveToNext()) {
            gifs.add(new GifItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6)));
        }
        c.close();
        return gifs;
    }

    private boolean exists(String table, String id) {
        // Only the id is bound. The table is one of the two fixed names passed by this class's own
        // callers.
        Cursor c = getReadableDatabase().rawQuery("SELECT 1 FROM " + table + " WHERE id = ?", new String[]{id});
        // moveToFirst is true when any row matched. Because id is the primary key, at most one row
        // can match.
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }
}
