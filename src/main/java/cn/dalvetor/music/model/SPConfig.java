/*
 * Holds configuration values as plain public fields: a review flag, share titles, and several text
 * strings.
 */
package cn.dalvetor.music.model;

public class SPConfig extends SPBaseModel {

    public boolean review;

    public String airplayWeapp;
    public String bookVoice;
    public String copyright;
    public String[] shareTitles;
    public String shareAd;
    public String vipAd;
}
