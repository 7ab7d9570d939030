/*
 * String-keyed map built by chaining: build creates it with one entry and add puts more and
 * returns the same map.
 */
package cn.dalvetor.music.model;

import java.util.HashMap;

public class SPParam extends HashMap<String, Object> {
    public static SPParam build(String key, Object value) {
        SPParam param = new SPParam();
        param.put(key, value);
        return param;
    }

    public SPParam add(String key, Object value) {
        this.put(key, value);
        return this;
    }
}
