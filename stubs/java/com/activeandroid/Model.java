// Stand-in for ActiveAndroid's Model (com.activeandroid): a row of the table its subclass names with
// @Table; the @Column fields are its columns, "Id" its key. Values are bound as SQL parameters.
package com.activeandroid;

import android.content.ContentValues;

import java.lang.reflect.Field;

public abstract class Model {

    private Long mId;

    /** Inserts the row, or updates it when it was saved or loaded before; returns its id. */
    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : Cache.columns(getClass())) {
                String name = field.getAnnotation(com.activeandroid.annotation.Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = Cache.tableName(getClass());
        android.database.sqlite.SQLiteDatabase db = Cache.database(getClass());
        if (mId == null || db.update(table, values, Cache.ID + " = ?", new String[]{String.valueOf(mId)}) == 0) {
            mId = db.insert(table, null, values);
        }
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }
}
