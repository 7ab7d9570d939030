package cn.dalvetor.music.emoji;

/** One emoji: its key in the text and its picture. */
public class EmojiBean {

    private String key;
    private int value;

    public EmojiBean(String key, int value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public int getValue() {
        return value;
    }
}
