// Stand-in for ActiveAndroid's From (com.activeandroid.query): the FROM … WHERE … ORDER BY … part of a
// Select or Delete; where-arguments are bound as SQL parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class From {

    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private final List<String> mWhere = new ArrayList<>();
    private final List<Object> mArguments = new ArrayList<>();
    private String mOrderBy;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere.add("(" + clause + ")");
        mArguments.addAll(Arrays.asList(args));
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /** The matching rows of a Select; a Delete removes them and gives null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        if (mDelete) {
            database(mType).execSQL("DELETE FROM " + table(mType) + whereClause(), bind(mArguments));
            return null;
        }
        return (List<T>) query(null);
    }

    /** The first matching row of a Select, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T executeSingle() {
        if (mDelete) {
            execute();
            return null;
        }
        List<? extends Model> rows = query("1");
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    private List<? extends Model> query(String limit) {
        String sql = "SELECT * FROM " + table(mType) + whereClause()
                + (mOrderBy != null ? " ORDER BY " + mOrderBy : "") + (limit != null ? " LIMIT " + limit : "");
        String[] args = new String[mArguments.size()];
        for (int i = 0; i < args.length; i++) {
            Object value = mArguments.get(i);
            args[i] = value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
        }
        List<Model> rows = new ArrayList<>();
        try (Cursor cursor = database(mType).rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                rows.add(Cache.load(mType, cursor));
            }
        }
        return rows;
    }

    private String whereClause() {
        return mWhere.isEmpty() ? "" : " WHERE " + String.join(" AND ", mWhere);
    }

    static Object[] bind(List<Object> arguments) {
        Object[] args = new Object[arguments.size()];
        for (int i = 0; i < args.length; i++) {
            Object value = arguments.get(i);
            args[i] = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value;
        }
        return args;
    }

    static String table(Class<? extends Model> type) {
        return Cache.tableName(type);
    }

    static SQLiteDatabase database(Class<? extends Model> type) {
        return Cache.database(type);
    }
}
