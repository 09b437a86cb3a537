/*
 * Stand-in for DBFlow 4.1's FlowManager (com.github.Raizlabs.DBFlow:dbflow): init loads the
 * generated com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder by reflection and keeps
 * the context; the lookups from a model class to its database and adapter are here.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class FlowManager {
    private static final String HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static FlowConfig config;
    private static DatabaseHolder holder;

    public static synchronized void init(FlowConfig flowConfig) {
        config = flowConfig;
        try {
            holder = (DatabaseHolder) Class.forName(HOLDER).newInstance();
        } catch (ReflectiveOperationException e) {
            // A missing holder class makes init throw here, while DBFlow only logs a warning and
            // goes on.
            throw new IllegalStateException("Cannot load " + HOLDER, e);
        }
    }

    public static Context getContext() {
        if (config == null) {
            throw new IllegalStateException("FlowManager.init(FlowConfig) was not called");
        }
        return config.getContext();
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init(FlowConfig) was not called");
        }
        DatabaseDefinition definition = holder.getDatabaseForTable(table);
        // DBFlow reports an unregistered table with its own InvalidDBConfiguration exception
        // rather than IllegalArgumentException.
        if (definition == null) {
            throw new IllegalArgumentException("No database holds the table " + table.getName());
        }
        return definition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }
}
