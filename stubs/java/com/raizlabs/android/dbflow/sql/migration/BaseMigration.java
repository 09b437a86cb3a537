/*
 * Stand-in for DBFlow 4.1's BaseMigration (com.github.Raizlabs.DBFlow:dbflow): a Migration whose
 * pre and post steps do nothing unless overridden.
 */
package com.raizlabs.android.dbflow.sql.migration;

public abstract class BaseMigration implements Migration {

    @Override
    public void onPreMigrate() {
    }

    @Override
    public void onPostMigrate() {
    }
}
