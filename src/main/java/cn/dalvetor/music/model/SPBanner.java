/*
 * Banner view model that adds a url string to the inherited view model fields.
 */
package cn.dalvetor.music.model;

public class SPBanner extends SPViewModel {
    public String url;
}
