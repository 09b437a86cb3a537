/*
 * Stand-in for DBFlow 4.1's DatabaseHolder (com.github.Raizlabs.DBFlow:dbflow): the base of the
 * generated GeneratedDatabaseHolder, whose constructor makes each generated *_Database with
 * itself as the holder (new AppDatabasedbflow_okms_Database(this)); each adapter that database
 * adds registers its table here.
 */
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHolder {
    protected final Map<Class<?>, DatabaseDefinition> databaseForTableMap = new HashMap<>();

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseForTableMap.put(table, databaseDefinition);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseForTableMap.get(table);
    }
}
