/*
 * Carries one comment, its author, and counters and flags, and reports "comment@comment" as its
 * model name.
 */
package cn.dalvetor.music.model;

public class SPComment extends SPViewModel {

    public SPUser user;
    public String content;
    public int is_sticky;
    public int like_count;
    public int can_manage;
    public String created_at;
    public int state;

    @Override
    public String getModelName() {
        return "comment@comment";
    }
}
