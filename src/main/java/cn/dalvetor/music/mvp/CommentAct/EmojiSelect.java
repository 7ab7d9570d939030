package cn.dalvetor.music.mvp.CommentAct;

/** An emoji picked (or the delete key) in the emoji panel. */
public class EmojiSelect {

    private int id;
    private String key;

    public EmojiSelect(int id, String key) {
        this.id = id;
        this.key = key;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
