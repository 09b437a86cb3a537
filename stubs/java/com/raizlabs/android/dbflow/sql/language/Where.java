/*
 * Stand-in for DBFlow 4.1's Where (com.github.Raizlabs.DBFlow:dbflow): the conditions (joined
 * with AND), ORDER BY, LIMIT and OFFSET of a statement, and running it. Whatever the call order,
 * the SQL is written as WHERE, ORDER BY, LIMIT, OFFSET; every value is a bound argument.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowLog;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final WhereBase<T> base;
    private final OperatorGroup conditions = OperatorGroup.clause();
    private final List<OrderBy> orderBys = new ArrayList<>();
    private Integer limit;
    private Integer offset;

    Where(WhereBase<T> base, SQLOperator... conditions) {
        this.base = base;
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> orderBy(OrderBy orderBy) {
        orderBys.add(orderBy);
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    private String getQuery(List<Object> args) {
        StringBuilder query = new StringBuilder();
        base.appendHead(query, args);
        if (!conditions.isEmpty()) {
            query.append(" WHERE ");
            conditions.appendConditions(query, args);
        }
        for (int i = 0; i < orderBys.size(); i++) {
            query.append(i == 0 ? " ORDER BY " : ",").append(orderBys.get(i).getQuery());
        }
        // With only offset set, this stub writes LIMIT -1 so that SQLite accepts the OFFSET;
        // DBFlow writes each clause only when its own value is set, so an offset alone comes out
        // without LIMIT.
        if (limit != null || offset != null) {
            query.append(" LIMIT ").append(limit != null ? limit : -1);
        }
        if (offset != null) {
            query.append(" OFFSET ").append(offset);
        }
        FlowLog.log(FlowLog.Level.V, query.toString());
        return query.toString();
    }

    static String[] toStrings(List<Object> args) {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            Object arg = args.get(i);
            strings[i] = arg instanceof Boolean ? (((Boolean) arg) ? "1" : "0") : String.valueOf(arg);
        }
        return strings;
    }

    private DatabaseWrapper database() {
        return FlowManager.getWritableDatabaseForTable(base.getTable());
    }

    /**
     * DBFlow writes each value into the SQL text as an escaped literal; this stub passes the
     * values separately as selection arguments, every one turned into a string by toStrings.
     */
    private FlowCursor query(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        String sql = getQuery(args);
        return database.rawQuery(sql, toStrings(args));
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(base.getTable());
        List<T> list = new ArrayList<>();
        try (FlowCursor cursor = query(database())) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    /** The first row, or null. */
    public T querySingle() {
        // DBFlow's querySingle also sets LIMIT 1 before running; this stub runs the statement
        // unchanged and reads only the first row of the cursor.
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(base.getTable());
        try (FlowCursor cursor = query(database())) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        }
    }

    /** The first column of the first row as a number (the count of a selectCountOf), 0 without rows. */
    public long count() {
        return count(database());
    }

    private long count(DatabaseWrapper database) {
        try (FlowCursor cursor = query(database)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public boolean hasData(DatabaseWrapper database) {
        return count(database) > 0;
    }

    /** Runs a DELETE or UPDATE; returns the number of rows it changed. */
    public long executeUpdateDelete(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = database.compileStatement(getQuery(args));
        try {
            for (int i = 0; i < args.size(); i++) {
                Object arg = args.get(i);
                if (arg instanceof Boolean) {
                    statement.bindLong(i + 1, ((Boolean) arg) ? 1 : 0);
                } else if (arg instanceof Double || arg instanceof Float) {
                    statement.bindDouble(i + 1, ((Number) arg).doubleValue());
                } else if (arg instanceof Number) {
                    statement.bindLong(i + 1, ((Number) arg).longValue());
                } else {
                    statement.bindString(i + 1, String.valueOf(arg));
                }
            }
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** Runs this statement later on DBFlow's own background thread. */
    public AsyncQuery<T> async() {
        return new AsyncQuery<>(new Runnable() {
            @Override
            public void run() {
                executeUpdateDelete(database());
            }
        });
    }
}
