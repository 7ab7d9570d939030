package cn.dalvetor.music.ui.PlayingActivity;

/**
 * An RxBus event to the player: the play mode (1 list loop, 2 single loop, 3 random).
 */
public class PlayMode {
    private int model;

    public PlayMode(int model) {
        this.model = model;
    }

    public int getModel() {
        return model;
    }
}
