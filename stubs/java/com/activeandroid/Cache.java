// Stand-in for ActiveAndroid's Cache (com.activeandroid): keeps the application context and the one
// database "Application.db"; a model's table is created from its @Table/@Column annotations the first
// time the model is used.
package com.activeandroid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Cache {

    static final String ID = "Id";
    private static Context sContext;
    private static SQLiteDatabase sDatabase;
    private static final Set<Class<?>> sCreated = new HashSet<>();

    private Cache() {
    }

    static synchronized void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sDatabase = null;
        sCreated.clear();
    }

    public static Context getContext() {
        return sContext;
    }

    /** The database, with the table of the given model created if it is not there yet. */
    public static synchronized SQLiteDatabase database(Class<? extends Model> type) {
        if (sDatabase == null || !sDatabase.isOpen()) {
            if (sContext == null) {
                throw new IllegalStateException("ActiveAndroid.initialize(context) was not called");
            }
            sDatabase = sContext.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
            sCreated.clear();
        }
        if (sCreated.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                Column column = field.getAnnotation(Column.class);
                sql.append(", ").append(column.name()).append(' ').append(sqlType(field.getType()));
                if (column.unique()) {
                    sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
                }
            }
            sDatabase.execSQL(sql.append(')').toString());
        }
        return sDatabase;
    }

    public static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    /** The @Column fields of the model and of its superclasses below Model. */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        return "TEXT";
    }

    /** Builds a model of the given type from the cursor's current row. */
    public static <T extends Model> T load(Class<T> type, Cursor cursor) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            model.setId(cursor.getLong(cursor.getColumnIndexOrThrow(ID)));
            for (Field field : columns(type)) {
                int index = cursor.getColumnIndex(field.getAnnotation(com.activeandroid.annotation.Column.class).name());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> t = field.getType();
                if (t == String.class) {
                    field.set(model, cursor.getString(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(model, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(model, cursor.getShort(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(model, cursor.getInt(index) != 0);
                } else if (t == double.class || t == Double.class) {
                    field.set(model, cursor.getDouble(index));
                } else if (t == float.class || t == Float.class) {
                    field.set(model, cursor.getFloat(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot load " + type.getName(), e);
        }
    }
}
