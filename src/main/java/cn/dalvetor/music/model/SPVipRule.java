/*
 * VIP rule model with price, title, remark, selection flag and model name "vip@rule".
 */
package cn.dalvetor.music.model;

public class SPVipRule extends SPBaseModel {

    public int original_price;
    public String title, remark;
    public boolean selected;

    @Override
    public String getModelName() {
        return "vip@rule";
    }
}
