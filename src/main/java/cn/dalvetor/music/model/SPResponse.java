/*
 * Common API reply with data, message, order id, result code rc and socket tag, plus a callback
 * type for boolean results.
 */
package cn.dalvetor.music.model;

public class SPResponse {
    public Object data;
    public String msg;
    public String order_id;
    public int rc;
    public int socket_tag;

    public interface BooleanCallback {
        void onComplete(Boolean result);
    }
}
