/*
 * Typed message carrying a key/value info map, built either from a ready map or from alternating
 * arguments.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.general.SPConstant;

import java.util.HashMap;

public class SPMessage {
    public SPConstant.MessageType type;
    public HashMap<Object, Object> info;

    public SPMessage(SPConstant.MessageType type, HashMap<Object, Object> info) {
        this.type = type;
        this.info = info;
    }

    /**
     * params must alternate key and value: (A, 1, B, 2) gives {A=1, B=2}; an odd count reads past
     * the end and throws ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
     */
    public SPMessage(SPConstant.MessageType type, Object... params) {
        this.type = type;
        this.info = new HashMap<>();
        for (int index = 0; index < params.length; index += 2) {
            this.info.put(params[index], params[index + 1]);
        }
    }

    public SPMessage() {}
}
