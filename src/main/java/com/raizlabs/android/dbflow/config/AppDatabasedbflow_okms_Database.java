/*
 * Registers the DBFlow database definition tied to AppDatabase: the constructor adds the DbImModel
 * table adapter and a migration keyed to version 5, matching the version reported below. The
 * overrides describe an on-disk database named "dbflow_okms" with consistency checks, backup and
 * foreign-key support turned off.
 */
package com.raizlabs.android.dbflow.config;

import net.drarorel.okms_hz.chat.chat.db.AppDatabase;
import net.drarorel.okms_hz.chat.chat.db.DbImModel;
import net.drarorel.okms_hz.chat.chat.db.DbImModel_Table;

public final class AppDatabasedbflow_okms_Database extends DatabaseDefinition {
    public AppDatabasedbflow_okms_Database(DatabaseHolder holder) {
        addModelAdapter(new DbImModel_Table(this), holder);
        // The migration's key equals getDatabaseVersion, so changing one needs the other checked.
        addMigration(5, new AppDatabase.Migration_4_DbImModel(DbImModel.class));
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return AppDatabase.class;
    }

    @Override
    public final boolean isInMemory() {
        return false;
    }

    @Override
    public final String getDatabaseName() {
        return "dbflow_okms";
    }

    @Override
    public final int getDatabaseVersion() {
        return 5;
    }

    @Override
    public final boolean areConsistencyChecksEnabled() {
        return false;
    }

    @Override
    public final boolean backupEnabled() {
        return false;
    }

    @Override
    public final boolean isForeignKeysSupported() {
        return false;
    }
}
