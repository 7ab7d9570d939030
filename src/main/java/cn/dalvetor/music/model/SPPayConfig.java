/*
 * Holds the fields of a payment request: noncestr, sign, timestamp, partnerid, prepayid and appid.
 */
package cn.dalvetor.music.model;

public class SPPayConfig extends SPBaseModel {
    public String noncestr;
    public String sign;
    public long timestamp;
    public String partnerid;
    public String prepayid;
    public String appid;
}
