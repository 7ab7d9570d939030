/*
 * Renders one fixed-height song row. A comment button sits on the left, the title, artist and
 * play-count line in the middle, and the poster on the right, with a bottom border that stops at
 * the poster. setData stores the song and fills the texts and image. updateCurrentState colours
 * the title with the primary colour when the player's current media has the same absolute id. The
 * EventBus subscriber onSPMessage repeats that check on each PlayerUpdateMedia.
 */
package cn.dalvetor.music.view.music;

import android.content.Context;
import android.text.TextUtils;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseImageItem;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPAudioPlayer;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPMedia;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPSong;
import cn.dalvetor.music.view.dialog.SPCommentDialog;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.Subscribe;

public class SPSongItem extends SPBaseImageItem<SPSong> {

    SPImageButton playBtn;
    SPTextView singer;
    SPTextView meta;
    SPSong song;

    public SPSongItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();

        // Reads the song field at tap time, so a row that is rebound opens the dialog for its
        // newest song.
        playBtn = new SPImageButton(getContext(), R.drawable.ic_comment);
        playBtn.setOnClickListener(v -> {
            SPCommentDialog.create(getContext()).setModel(song).show();
        });

        singer = new SPTextView(getContext(), 5.0f, SPColor.text2);
        singer.setSingleLine();
        singer.setEllipsize(TextUtils.TruncateAt.END);
        // Limits the artist label to a width derived from 40% of the screen width, leaving room
        // for the play-count text beside it.
        singer.setMaxWidth(SPUtils.dp2px(SPUtils.getScreenWitdh() * 0.4f));

        meta = new SPTextView(getContext(), 5.0f, SPColor.text2);
        meta.setSingleLine();
        meta.setEllipsize(TextUtils.TruncateAt.END);

        addBorder(SPConstant.BorderType.Bottom);

        view.addViews(playBtn, singer, meta);

        SPDPLayout.init(view)
                .widthMatchParent()
                .height(60.0f);

        SPDPLayout.init(poster)
                .size(50.0f)
                .rightToRightOf(view, 16.0f)
                .centerY();

        SPDPLayout.init(playBtn)
                .size(36.0f)
                .radius(18.0f)
                .padding(5)
                .leftToLeftOf(view, 16.0f)
                .centerY();

        SPDPLayout.init(title)
                .leftToRightOf(playBtn, 8.0f)
                .rightToLeftOf(poster, 8.0f)
                .widthMatchConstraint()
                .topToTopOf(view, 10.0f);

        // Stretches between the button and meta, so a long artist name is cut with an ellipsis
        // before it reaches the count.
        SPDPLayout.init(singer)
                .bottomToBottomOf(poster, 10.0f)
                .rightToLeftOf(meta)
                .leftToRightOf(playBtn, 8.0f)
                .widthMatchConstraint();

        // Pinned to the poster's left edge and aligned with the artist label's top, so the count
        // sits at the right end of that line.
        SPDPLayout.init(meta)
                .topToTopOf(singer)
                .rightToLeftOf(poster, 7.0f);

        // The border runs from the row's left edge to the poster, not under it.
        SPDPLayout.init(borderLine)
                .leftToLeftOf(view)
                .rightToLeftOf(poster)
                .widthMatchConstraint()
                .bottomToBottomOf(view)
                .height(0.5f);
    }

    @Override
    public void setData(SPSong s) {
        super.setData(s);

        setSong(s);
    }

    public void setSong(SPSong s) {
        this.song = s;

        title.setText(s.name);
        // With no artist, the label is cleared and meta shows only the count. Otherwise a middle
        // dot is appended after the count, as in "12 <times_play> · ".
        if (s.getArtistName().equals("")) {
            singer.setText("");
            meta.setText(s.play_count + " " + SPUtils.getString(R.string.times_play));
        } else {
            singer.setText(s.getArtistName());
            meta.setText(s.play_count + " " + SPUtils.getString(R.string.times_play) + " \u00b7 ");
        }

        Picasso.get()
                .load(s.getPosterUrl("middle")).placeholder(R.drawable.ic_holder)
                .into(poster);

        // Recomputes the highlight for the newly bound song so the row does not keep the previous
        // song's title colour.
        updateCurrentState();
    }

    @Subscribe
    public void onSPMessage(SPMessage message) {
        switch (message.type) {
            case PlayerUpdateMedia:
                updateCurrentState();
                break;
        }
    }

    public void updateCurrentState() {
        SPMedia m = SPAudioPlayer.getInstance(getContext()).getCurrentMedia();

        // Compares absolute ids rather than object identity; with no current media the title
        // returns to the normal text colour.
        if (m != null && m.getAbsoluteId().equals(song.getAbsoluteId())) {
            title.setTextColor(SPColor.primary);
        } else {
            title.setTextColor(SPColor.text);
        }
    }
}
