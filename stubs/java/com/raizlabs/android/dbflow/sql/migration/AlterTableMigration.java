/*
 * Stand-in for DBFlow 4.1's AlterTableMigration (com.github.Raizlabs.DBFlow:dbflow): columns
 * named with addColumn (usually from onPreMigrate) are added to the model's table with
 * ALTER TABLE ... ADD COLUMN, one statement each.
 */
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowLog;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class AlterTableMigration<T> extends BaseMigration {
    private final Class<T> table;
    private final List<String> columnDefinitions = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    public AlterTableMigration<T> addColumn(SQLiteType sqLiteType, String columnName) {
        columnDefinitions.add(QueryBuilder.quoteIfNeeded(columnName) + " " + sqLiteType.name());
        return this;
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        for (String definition : columnDefinitions) {
            String sql = "ALTER TABLE " + tableName + " ADD COLUMN " + definition;
            FlowLog.log(FlowLog.Level.V, sql);
            database.execSQL(sql);
        }
    }
}
