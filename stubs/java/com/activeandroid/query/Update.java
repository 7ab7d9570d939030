// Stand-in for ActiveAndroid's Update (com.activeandroid.query): UPDATE a model's table SET … WHERE …,
// the values bound as SQL parameters.
package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Update {

    private final Class<? extends Model> mType;
    private String mSet;
    private String mWhere;
    private final List<Object> mArguments = new ArrayList<>();

    public Update(Class<? extends Model> table) {
        mType = table;
    }

    public Update set(String set, Object... args) {
        mSet = set;
        mArguments.addAll(Arrays.asList(args));
        return this;
    }

    public Update where(String where, Object... args) {
        mWhere = where;
        mArguments.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        String sql = "UPDATE " + From.table(mType) + " SET " + mSet + (mWhere != null ? " WHERE " + mWhere : "");
        From.database(mType).execSQL(sql, From.bind(mArguments));
    }
}
