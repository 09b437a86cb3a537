/*
 * Part of the LitePal stand-in (org.litepal:core 2.x): the row work behind LitePal and
 * LitePalSupport. The database is the one assets/litepal.xml names (<dbname value="..."/>,
 * <version value="..."/>); each model class gets a table of its own simple name, made on first
 * use from the class's fields (id INTEGER PRIMARY KEY AUTOINCREMENT plus one column a field), and
 * new fields of a class become new columns. Values always go in as bound arguments.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.LitePalSupport;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps all table and row work for this stub in plain android.database.sqlite, with the open
 * database and the set of checked tables held as shared static state that init resets when the
 * application context changes. Tables are built and widened from each model class on first use
 * rather than from a configured class list.
 */
public final class LitePalStore {
    private static final String ID = "id";

    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tablesReady = new HashSet<>();

    private LitePalStore() {
    }

    /** A new application context (a new process, or a new test) drops the database opened before. */
    static synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context && database != null) {
            database.close();
            database = null;
            tablesReady.clear();
        }
        context = app;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(context) was not called");
            }
            String name = "litepal";
            int version = 1;
            // Unlike LitePal, which throws when litepal.xml cannot be found, a missing or
            // unreadable file here leaves the name litepal.db and version 1.
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(in, "UTF-8");
                // Only the dbname and version tags are read. The mapping list of model classes
                // that LitePal takes from litepal.xml is ignored, since ensureTable builds any
                // class's table the first time it is used.
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String value = parser.getAttributeValue(null, "value");
                    if ("dbname".equals(parser.getName()) && value != null) {
                        name = value.trim();
                    } else if ("version".equals(parser.getName()) && value != null) {
                        version = Integer.parseInt(value.trim());
                    }
                }
            } catch (Exception e) {
                // No readable litepal.xml: the default name and version stay.
            }
            if (!name.endsWith(".db")) {
                name = name + ".db";
            }
            database = new SQLiteOpenHelper(context, name, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Tables are made on first use of each model class.
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // New fields become columns on first use; nothing to do here.
                }
            }.getWritableDatabase();
        }
        return database;
    }

    // ---- mapping ----

    private static String table(Class<?> c) {
        return c.getSimpleName().toLowerCase();
    }

    /** The fields stored as columns: own and inherited, not static or transient, of a plain type. */
    private static List<Field> columns(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != Object.class && k != LitePalSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static boolean isId(Field f) {
        return ID.equalsIgnoreCase(f.getName());
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "integer";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "real";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "text";
        }
        return null;
    }

    private static synchronized void ensureTable(Class<?> c) {
        if (tablesReady.contains(c)) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(table(c))
                .append("` (`id` integer primary key autoincrement");
        List<Field> fields = columns(c);
        for (Field f : fields) {
            if (!isId(f)) {
                sql.append(", `").append(f.getName()).append("` ").append(sqlType(f.getType()));
            }
        }
        db.execSQL(sql.append(")").toString());
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(`" + table(c) + "`)", null)) {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
            }
        }
        for (Field f : fields) {
            if (!isId(f) && !existing.contains(f.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE `" + table(c) + "` ADD COLUMN `" + f.getName() + "` " + sqlType(f.getType()));
            }
        }
        tablesReady.add(c);
    }

    private static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                if (isId(f)) {
                    continue;
                }
                Object v = f.get(model);
                String key = f.getName();
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Boolean) {
                    values.put(key, ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Date) {
                    values.put(key, ((Date) v).getTime());
                } else if (v instanceof Character) {
                    values.put(key, v.toString());
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(key, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(key, ((Number) v).longValue());
                } else {
                    values.put(key, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static void setId(Object model, long id) {
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).assignBaseObjId(id);
        }
        try {
            for (Field f : columns(model.getClass())) {
                if (isId(f)) {
                    Class<?> t = f.getType();
                    if (t == long.class || t == Long.class) {
                        f.set(model, id);
                    } else if (t == int.class || t == Integer.class) {
                        f.set(model, (int) id);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T read(Class<T> c, Cursor cursor) throws ReflectiveOperationException {
        Constructor<T> constructor = c.getDeclaredConstructor();
        constructor.setAccessible(true);
        T model = constructor.newInstance();
        for (Field f : columns(c)) {
            int i = cursor.getColumnIndex(isId(f) ? ID : f.getName());
            if (i < 0 || cursor.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            if (t == int.class || t == Integer.class) {
                f.set(model, cursor.getInt(i));
            } else if (t == long.class || t == Long.class) {
                f.set(model, cursor.getLong(i));
            } else if (t == short.class || t == Short.class) {
                f.set(model, cursor.getShort(i));
            } else if (t == byte.class || t == Byte.class) {
                f.set(model, (byte) cursor.getInt(i));
            } else if (t == boolean.class || t == Boolean.class) {
                f.set(model, cursor.getInt(i) != 0);
            } else if (t == Date.class) {
                f.set(model, new Date(cursor.getLong(i)));
            } else if (t == float.class || t == Float.class) {
                f.set(model, cursor.getFloat(i));
            } else if (t == double.class || t == Double.class) {
                f.set(model, cursor.getDouble(i));
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(i);
                if (!s.isEmpty()) {
                    f.set(model, s.charAt(0));
                }
            } else {
                f.set(model, cursor.getString(i));
            }
        }
        if (model instanceof LitePalSupport) {
            ((LitePalSupport) model).assignBaseObjId(cursor.getLong(cursor.getColumnIndex(ID)));
        }
        return model;
    }

    // ---- operations ----

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static <T> List<T> query(Class<T> c, String[] conditions, String limit) {
        ensureTable(c);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = getDatabase().query("`" + table(c) + "`", null, clause(conditions), args(conditions),
                null, null, ID, limit)) {
            while (cursor.moveToNext()) {
                list.add(read(c, cursor));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal model needs a no-argument constructor: " + c, e);
        }
        return list;
    }

    static long count(Class<?> c, String[] conditions) {
        ensureTable(c);
        String where = clause(conditions);
        try (Cursor cursor = getDatabase().rawQuery("SELECT COUNT(*) FROM `" + table(c) + "`"
                + (where != null ? " WHERE " + where : ""), args(conditions))) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    static int deleteAll(Class<?> c, String[] conditions) {
        ensureTable(c);
        return getDatabase().delete("`" + table(c) + "`", clause(conditions), args(conditions));
    }

    public static int deleteById(Class<?> c, long id) {
        ensureTable(c);
        return getDatabase().delete("`" + table(c) + "`", "id = ?", new String[]{String.valueOf(id)});
    }

    public static void save(LitePalSupport model) {
        Class<?> c = model.getClass();
        ensureTable(c);
        SQLiteDatabase db = getDatabase();
        if (model.getBaseObjId() > 0) {
            db.update("`" + table(c) + "`", values(model), "id = ?",
                    new String[]{String.valueOf(model.getBaseObjId())});
            return;
        }
        long id = db.insertOrThrow("`" + table(c) + "`", null, values(model));
        setId(model, id);
    }

    public static void saveOrUpdate(LitePalSupport model, String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            save(model);
            return;
        }
        Class<?> c = model.getClass();
        ensureTable(c);
        SQLiteDatabase db = getDatabase();
        List<Long> ids = new ArrayList<>();
        try (Cursor cursor = db.query("`" + table(c) + "`", new String[]{ID}, clause(conditions), args(conditions),
                null, null, ID)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        if (ids.isEmpty()) {
            model.assignBaseObjId(0);
            save(model);
            return;
        }
        db.update("`" + table(c) + "`", values(model), clause(conditions), args(conditions));
        setId(model, ids.get(0));
    }
}
