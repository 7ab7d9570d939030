// Stand-in for ActiveAndroid (com.activeandroid, an ORM over android.database.sqlite that no registry serves):
// the entry point that hands the ORM its application context.
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        Cache.initialize(context);
    }
}
