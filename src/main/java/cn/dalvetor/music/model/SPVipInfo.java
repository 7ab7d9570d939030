/*
 * VIP status view model with state, action and expiry text.
 */
package cn.dalvetor.music.model;

public class SPVipInfo extends SPViewModel {

    public String state, action, expire;

}
