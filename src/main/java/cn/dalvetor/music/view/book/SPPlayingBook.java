/*
 * A list item that shows a "continue playing" card for the last played media, read from local
 * storage. setupView builds a non-clickable button plus the inherited poster and title inside a
 * tinted, rounded container, which starts hidden. setData checks the stored book chapter first and
 * then the stored movie, and shows the card only when one of them exists. While attached to a
 * window, the item listens on the default EventBus, and a PlayerUpdateMedia message reruns setData
 * so the card follows the player.
 */
package cn.dalvetor.music.view.book;

import android.content.Context;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseImageItem;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBaseModel;
import cn.dalvetor.music.model.SPBookChapter;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPMovie;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SPPlayingBook extends SPBaseImageItem<SPBaseModel> {
    public SPPlayingBook(Context context) {
        super(context);
    }

    SPButton continueBtn;

    @Override
    public void setupView() {
        super.setupView();
        continueBtn = new SPButton(getContext(), R.string.continue_play, 6, SPColor.primary,
                SPColor.getColorWithAlpha(0.2f, SPColor.primary));
        // The button only displays the label; it is made non-clickable after construction so it
        // does not claim taps itself.
        continueBtn.setClickable(false);
        view.addViews(continueBtn);

        view.setBackgroundColor(SPColor.getColorWithAlpha(0.1f, SPColor.primary));
        SPDPLayout.init(this).widthMatchParent().heightWrapContent().padding(5, 15);
        SPDPLayout.init(view).radius(15).widthMatchParent().padding(10);


        SPDPLayout.init(poster).size(60).radius(30).rightToRightOf(view);
        // The title sits between the poster on the right and the button on the left, and its
        // match-constraint width makes it fill the gap between them.
        SPDPLayout.init(title).centerY(poster).rightToLeftOf(poster, 15)
                .widthMatchConstraint().leftToRightOf(continueBtn, 10);
        SPDPLayout.init(continueBtn).centerY(poster).width(80).height(36).radius(18).leftToLeftOf(view);
        // The container stays hidden until setData finds stored media to show.
        view.setVisibility(GONE);
        hideRipple();

    }

    @Override
    public void setData(SPBaseModel m) {
        super.setData(m);
        // The book chapter takes precedence: if both a chapter and a movie are stored, only the
        // chapter is shown and the movie lookup is skipped by the early return.
        SPBookChapter episode = SPUtils.getLocalData("playing_book_media", SPBookChapter.class);
        if (episode != null) {
            title.setText(episode.subTitle + " " + episode.name);
            Picasso.get().load(episode.getPosterUrl("middle")).into(poster);
            view.setVisibility(VISIBLE);
            return;
        }
        SPMovie movie = SPUtils.getLocalData("playing_movie", SPMovie.class);
        if (movie != null) {
            title.setText(movie.name + " " + movie.last_episode_title);
            Picasso.get().load(movie.getPosterUrl("middle")).into(poster);
            view.setVisibility(VISIBLE);
            return;
        }
        // Nothing is stored under either key, so the card is hidden again, even if an earlier call
        // had shown it.
        view.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching can happen more than once, and EventBus throws when the same subscriber is
        // registered twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onSPMessage(SPMessage message) {
        if (message.type == SPConstant.MessageType.PlayerUpdateMedia) {
            // The card's content comes from local storage rather than from the argument, so a
            // blank model is enough to trigger a refresh.
            setData(new SPBaseModel());
        }
    }
}
