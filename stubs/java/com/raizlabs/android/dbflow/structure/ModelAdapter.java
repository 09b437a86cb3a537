/*
 * Stand-in for DBFlow 4.1's ModelAdapter (com.github.Raizlabs.DBFlow:dbflow): the base of the
 * generated *_Table classes, whose members are the abstract ones here. save, insert, update and
 * delete use those generated queries and binders.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract void updateAutoIncrement(T model, Number id);

    public abstract Number getAutoIncrementingId(T model);

    public abstract String getAutoIncrementingColumnName();

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract String getTableName();

    public abstract T newInstance();

    public abstract Property getProperty(String columnName);

    private DatabaseWrapper database() {
        return databaseDefinition.getWritableDatabase();
    }

    /**
     * Updates the model's row when it exists, inserts it otherwise.
     */
    public boolean save(T model) {
        return exists(model, database()) ? update(model) : insert(model) > -1;
    }

    /**
     * Inserts with the generated insert query (the key left to AUTOINCREMENT) and writes the new
     * row id back into the model. Returns the row id, or -1.
     */
    public long insert(T model) {
        DatabaseStatement statement = database().compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > -1) {
                updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    public boolean update(T model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        OperatorGroup clause = getPrimaryConditionClause(model);
        return database().updateWithOnConflict(getTableName(), values, clause.getQuery(), clause.getArgs(),
                SQLiteDatabase.CONFLICT_ABORT) != 0;
    }

    /**
     * Deletes the model's row and sets its key back to 0.
     */
    public boolean delete(T model) {
        boolean deleted = SQLite.delete(getModelClass()).where(getPrimaryConditionClause(model))
                .executeUpdateDelete(database()) != 0;
        if (deleted) {
            updateAutoIncrement(model, 0);
        }
        return deleted;
    }
}
