/*
 * Holds the DBFlow database name and version, and a migration that adds five columns to the
 * DbImModel table for existing databases.
 */
package net.drarorel.okms_hz.chat.chat.db;

import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * 这个应该放置Model类的缓存 不能放置APP的cache主数据
 */
public class AppDatabase {
    public static final String NAME = "dbflow_okms";

    public static final int VERSION = 5;

    /**
     * 给数据库增加 表字段
     */
    public static class Migration_4_DbImModel extends AlterTableMigration<DbImModel> {
        public Migration_4_DbImModel(Class<DbImModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // Each addColumn queues an ALTER TABLE ADD COLUMN; SQLite fails on a column that
            // already exists.
            addColumn(SQLiteType.TEXT, "subjectId");
            addColumn(SQLiteType.TEXT, "subjectTitle");
            addColumn(SQLiteType.INTEGER, "quoteId");
            addColumn(SQLiteType.TEXT, "quoteContent");
            addColumn(SQLiteType.INTEGER, "isSummary");
        }
    }

}
