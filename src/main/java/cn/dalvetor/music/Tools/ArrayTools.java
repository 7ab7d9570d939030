package cn.dalvetor.music.Tools;

import java.util.ArrayList;
import java.util.List;

import cn.dalvetor.music.mvp.SongListAct.SongListModel;

public class ArrayTools {

    /** The songs whose file name does not contain the word (live streams such as m3u8 can't be saved). */
    public static List<SongListModel.DataBean> ArrayListfilter(List<SongListModel.DataBean> songs, String word) {
        List<SongListModel.DataBean> kept = new ArrayList<>();
        for (SongListModel.DataBean song : songs) {
            if (song != null && (song.getName() == null || !song.getName().contains(word))) {
                kept.add(song);
            }
        }
        return kept;
    }
}
