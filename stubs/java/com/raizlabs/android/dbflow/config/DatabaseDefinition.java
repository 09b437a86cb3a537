/*
 * Stand-in for DBFlow 4.1's DatabaseDefinition (com.github.Raizlabs.DBFlow:dbflow): the base of
 * the generated *_Database classes. It opens the database file (name + ".db") with
 * SQLiteOpenHelper: a new file gets every table's creation query; an older file gets the creation
 * queries (which skip existing tables) and then, version by version, the migrations added for
 * each version above the old one.
 */
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();
    private final Map<Integer, List<Migration>> migrations = new HashMap<>();
    private DatabaseWrapper database;

    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    protected void addMigration(int version, Migration migration) {
        List<Migration> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isInMemory();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean backupEnabled();

    public abstract boolean isForeignKeysSupported();

    /**
     * DBFlow passes backupEnabled and areConsistencyChecksEnabled to its open helper to keep a
     * backup copy or check integrity; this stub never reads either setting and always opens the
     * file directly.
     */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            String name = isInMemory() ? null : getDatabaseName() + ".db";
            SQLiteOpenHelper helper = new SQLiteOpenHelper(FlowManager.getContext(), name, null, getDatabaseVersion()) {
                @Override
                public void onConfigure(SQLiteDatabase db) {
                    db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
                }

                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    createTables(db);
                    DatabaseWrapper wrapper = new AndroidDatabase(db);
                    // DBFlow wraps these migrations in one transaction and also runs SQL migration
                    // files from its assets folder; this stub runs only the Migration objects,
                    // each on its own and without a transaction.
                    for (int version = oldVersion + 1; version <= newVersion; version++) {
                        List<Migration> list = migrations.get(version);
                        if (list == null) {
                            continue;
                        }
                        for (Migration migration : list) {
                            migration.onPreMigrate();
                            migration.migrate(wrapper);
                            migration.onPostMigrate();
                        }
                    }
                }
            };
            database = new AndroidDatabase(helper.getWritableDatabase());
        }
        return database;
    }

    private void createTables(SQLiteDatabase db) {
        for (ModelAdapter adapter : modelAdapters.values()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }
}
