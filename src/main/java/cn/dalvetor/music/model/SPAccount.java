/*
 * Account model that adds a mall_id integer to the inherited base model fields.
 */
package cn.dalvetor.music.model;

public class SPAccount extends SPBaseModel {
    public int mall_id;
}
