/*
 * Holds rich content as a single HTML string.
 */
package cn.dalvetor.music.model;

public class SPQuillDelta {
    public String html;
}
