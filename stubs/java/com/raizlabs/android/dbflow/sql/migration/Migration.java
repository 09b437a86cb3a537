/*
 * Stand-in for DBFlow 4.1's Migration (com.github.Raizlabs.DBFlow:dbflow): a step that
 * DatabaseDefinition runs when a database file is upgraded past the version it was added for.
 */
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface Migration {

    void onPreMigrate();

    void migrate(DatabaseWrapper database);

    void onPostMigrate();
}
