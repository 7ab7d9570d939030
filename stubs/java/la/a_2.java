/*
 * Stand-in for a shrunk name (R8) of Gson's TypeToken: a subclass fixes the type argument, d() gives it.
 * Hands on to com.google.gson.reflect.TypeToken.
 */
package la;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class a_2<T> extends TypeToken<T> {

    protected a_2() {
    }

    /** getType */
    public Type d() {
        return getType();
    }
}
