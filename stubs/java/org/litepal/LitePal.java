/*
 * Stand-in for LitePal (org.litepal:core 2.x), the ORM that keeps the download records and the
 * majors list. Only what the app calls: initialize, where(...).find/findFirst, findAll, deleteAll,
 * saveAll and isExist, over android.database.sqlite (see LitePalStore).
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.util.Collection;
import java.util.List;

public class LitePal {

    /**
     * Keeps the application context; the database named in assets/litepal.xml opens on first use.
     */
    public static void initialize(Context context) {
        LitePalStore.init(context);
    }

    /**
     * conditions[0] is the where clause with ? placeholders, the rest are its arguments.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePalStore.query(modelClass, null, null);
    }

    /**
     * Deletes the rows matching the conditions, or every row when none are given.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalStore.deleteAll(modelClass, conditions);
    }

    /**
     * Saves every model of the collection in one transaction.
     */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = LitePalStore.getDatabase();
        db.beginTransaction();
        try {
            for (T model : collection) {
                LitePalStore.save(model);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            db.endTransaction();
        }
    }

    public static <T> boolean isExist(Class<T> modelClass, String... conditions) {
        return LitePalStore.count(modelClass, conditions) > 0;
    }
}
