/*
 * Payment model carrying only an integer state on top of the base fields.
 */
package cn.dalvetor.music.model;

public class SPPayment extends SPBaseModel {
    public int state;
}
