package cn.dalvetor.music.fragment.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import cn.dalvetor.music.activity.SPHomeActivity;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPPlayer;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPPlaylist;
import cn.dalvetor.music.model.SPSong;
import cn.dalvetor.music.view.music.SPSongItem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.ArrayList;

/** The playlist screen: its songs from the server, a tapped row plays, share, and the VIP preview. */
public class SPPlaylistFragmentTest extends SPMusicTestBase {

    @Test
    public void playlistListsItsSongsPlaysTheTappedRowAndShares() throws Exception {
        storeSeededUser();
        SPHomeActivity home = launchHome();
        SPPlaylistFragment screen = openPlaylist(home, 3001);

        assertEquals("午后轻音", screen.header.title.getText().toString());
        assertEquals(4, screen.chapterList.adapter.getItemCount());      // description, then three songs
        assertEquals("河畔", player().getCurrentMedia().name);
        assertEquals(3001, SPUtils.getLocalData("playing_playlist", SPPlaylist.class).id);

        screen.chapterList.scrollToPosition(3);
        waitFor(() -> screen.chapterList.findViewHolderForAdapterPosition(3) != null);
        screen.chapterList.findViewHolderForAdapterPosition(3).itemView.performClick();
        waitFor(() -> SPUtils.getLocalData("playing_playlist", SPPlaylist.class).last_index == 2);
        assertEquals("远山", player().getCurrentMedia().name);
        waitPlaying();
        waitFor(() -> screen.chapterList.findViewHolderForAdapterPosition(3) != null);
        SPSongItem row = (SPSongItem) screen.chapterList.findViewHolderForAdapterPosition(3).itemView;
        assertEquals(SPColor.primary, row.title.getCurrentTextColor());

        screen.header.shareBtn.performClick();
        assertEquals(1, SPUtils.actionSheetList.size());
    }

    @Test
    public void vipSongPlaysItsPreviewWithoutGoingOnAndReplaysAfterPurchase() throws Exception {
        SPUtils.setLocalData("user_id", 3001);           // a listener without VIP
        SPUtils.setLocalData("app_token", "seed-token-3001");
        SPUtils.setLocalData("read_privacy_3", 1);
        SPUtils.setLocalData("lang", 1);
        SPHomeActivity home = launchHome();
        SPPlaylistFragment screen = openPlaylist(home, 3002);

        assertEquals("星河", player().getCurrentMedia().name);
        assertEquals(1, player().playRange);
        assertEquals(View.VISIBLE, screen.vipButton.getVisibility());
        waitFor(() -> !player().player.isPlaying());                     // the one-second preview ends
        assertEquals(0, player().playIndex);
        assertEquals(1, Math.round(player().getDuration() / 1000f));

        screen.vipButton.performClick();
        waitFor(() -> SPUtils.actionSheetList != null && SPUtils.actionSheetList.size() == 1);

        long plays = server.store.find("songs", 3004).get("play_count").getAsLong();
        SPPlayer ended = player().player;
        EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.PurchaseVipSuccess));
        waitFor(() -> player().player != ended && player().player.isPlayable());
        assertEquals(plays + 1, server.store.find("songs", 3004).get("play_count").getAsLong());
        assertFalse(server.store.where("play_history", h -> h.get("user_id").getAsLong() == 3001).isEmpty());
    }

    @Test
    public void songsOfALocalListPlayFromTheTappedOneWithoutSharing() throws Exception {
        storeSeededUser();
        SPHomeActivity home = launchHome();
        ArrayList<SPSong> songs = new ArrayList<>();
        for (int id : new int[]{3002, 3003}) {
            SPSong song = new SPSong();
            song.id = id;
            song.name = "song " + id;
            songs.add(song);
        }
        home.navigateTo(SPPlaylist.localFragment(songs, 1, "最近播放", -1));   // as the liked and recent song lists do
        waitFor(() -> top(home) instanceof SPPlaylistFragment);
        waitPlaying();
        SPPlaylistFragment screen = (SPPlaylistFragment) top(home);
        assertEquals("最近播放", screen.header.title.getText().toString());
        assertEquals(View.GONE, screen.header.shareBtn.getVisibility());
        assertEquals("song 3003", player().getCurrentMedia().name);
        assertEquals(2, Math.round(player().getDuration() / 1000f));
    }
}
