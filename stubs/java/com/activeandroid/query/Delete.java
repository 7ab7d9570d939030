// Stand-in for ActiveAndroid's Delete (com.activeandroid.query): DELETE FROM a model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
