/*
 * Shows one playlist as a screen: a header with a darkened background image, poster, title, back
 * and share buttons, a player controller and a VIP notice, above a list with a description row
 * followed by the songs. setupView builds and lays out the views and then calls loadData. loadData
 * either uses songs already on the playlist or fetches the playlist and then its songs, and
 * loadPlaylist fills the list. loadPlaylist and onItemClick hand the playlist to the player from
 * SPAudioPlayer.getInstance only when its playListId differs, so reopening the same playlist
 * leaves playback alone. EventBus messages refresh the rows or replay after a purchase, and the
 * player's play config shows or hides the VIP views.
 */
package cn.dalvetor.music.fragment.music;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPButton;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPImageView;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPAudioPlayer;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.helper.SPVipUtil;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPMessage;
import cn.dalvetor.music.model.SPPlayConfig;
import cn.dalvetor.music.model.SPPlaylist;
import cn.dalvetor.music.model.SPSong;
import cn.dalvetor.music.model.SPViewModel;
import cn.dalvetor.music.view.common.ShareActionSheetListener;
import cn.dalvetor.music.view.dialog.SPActionSheet;
import cn.dalvetor.music.view.music.SPMusicPlayerController;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SPPlaylistFragment extends SPBaseFragment implements
        SPAudioPlayer.Listener,
        SPRecyclerView.Listener<SPViewModel> {

    SPRecyclerView chapterList;
    PlaylistHeader header;

    SPAudioPlayer player;
    SPPlaylist playlist;
    SPMusicPlayerController controller;

    SPTextView vipInfo;
    SPButton vipButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; onSPMessage receives events only while this
        // registration holds.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setupView() {
        super.setupView();
        player = SPAudioPlayer.getInstance(getContext());
        // Makes this fragment the player's listener so onGetPlayConfig lands here; onDestroy
        // clears it only if this fragment still holds it.
        player.setListener(this);
        // The playlist must be non-null before loadData runs, because loadData reads
        // playlist.songs and playlist.id directly.
        playlist = getParam(SPPlaylist.class, "playlist");

        vipInfo = new SPTextView(getContext(),
                7, SPColor.text);
        vipInfo.setText(R.string.vip_content_info);
        vipInfo.setVisibility(View.GONE);

        vipButton = new SPButton(getContext(),
                R.string.purchase_vip,
                7, SPColor.white, SPColor.primary);
        vipButton.setOnClickListener(v -> {
            SPVipUtil.create(getContext()).showVipRule();
        });
        vipButton.setVisibility(View.GONE);

        controller = new SPMusicPlayerController(getContext());
        controller.setPlaylist(playlist);

        header = new PlaylistHeader(getContext());
        header.navigator = navigator;
        // The controller and VIP views go inside the header's card, so the layout below positions
        // them under the poster.
        header.container.addViews(controller, vipInfo, vipButton);
        header.setData(playlist);

        chapterList = new SPRecyclerView(getContext());
        chapterList.setListener(this);

        view.addViews(header, chapterList);

        SPDPLayout.init(header)
                .widthMatchParent().heightWrapContent();

        SPDPLayout.init(controller)
                .widthMatchParent().heightWrapContent()
                .topToBottomOf(header.poster, 15);

        SPDPLayout.init(vipInfo)
                .centerX().topToBottomOf(controller, 15);

        SPDPLayout.init(vipButton)
                .topToBottomOf(vipInfo, 15)
                .widthMatchParent(header.container, 20)
                .heightWrapContent()
                .padding(0, 10).radius(6);

        // The list spans from the header's bottom to the screen's bottom with a constrained
        // height, so only the list scrolls and the header stays in place.
        SPDPLayout.init(chapterList)
                .widthMatchParent()
                .topToBottomOf(header)
                .bottomToBottomOf(view)
                .heightMatchConstraint();

        // Runs last because loadData and loadPlaylist use the controller, header and chapterList
        // created above.
        loadData();
    }

    public void setPlaylist(SPPlaylist playlist) {
        this.playlist = playlist;
    }

    @Override
    public void loadData() {
        super.loadData();
        // Songs already on the playlist skip the network. Otherwise two requests run in a chain:
        // first the playlist by id, then the songs whose playlists include that id.
        if (playlist.songs != null &&
                playlist.songs.size() > 0) {
            controller.setPlaylist(playlist);
            loadPlaylist();
        } else {
            SPApi.post(SPPlaylist.class,
                    "music@playlist.one")
                    .addParam("id", playlist.id)
                    .onOne(playlist -> {
                        controller.setPlaylist(playlist);
                        SPApi.post(SPSong.class,
                                "music@song.all")
                                .addParam("having[playlists]", playlist.id)
                                .addParam("modelConfig", "playlist")
                                .onAll(songs -> {
                                    // Inside this lambda, playlist is the fetched object and
                                    // this.playlist is the one the screen opened with. The resume
                                    // index is carried over from the latter before the fetched
                                    // playlist replaces the field.
                                    playlist.last_index =
                                            this.playlist.last_index;
                                    playlist.songs = songs;
                                    this.playlist = playlist;
                                    loadPlaylist();
                                });
                    });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onShow runs from both onStart and onResume, so the light status bar is applied each time
        // the fragment comes back into view.
        onShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        onShow();
    }

    @Override
    public void onShow() {
        super.onShow();
        SPUtils.lightStatusBar(true);
    }

    public void loadPlaylist() {
        header.setData(playlist);
        ArrayList<SPViewModel> models = new ArrayList<>();
        // Row 0 is always this description entry, with its padding set to 0 when the description
        // is null or empty. Because of this row, the song at list position p is playlist.songs at
        // index p - 1.
        models.add(SPCategory.create(playlist.description)
                .setTextColor(SPColor.text)
                .setPadding((playlist.description != null &&
                        playlist.description.length() > 0) ? 20 : 0)
                .setLineHeight(24)
                .setMaxLines(5)
                .setViewColumn(-1)
                .setViewType(1032));
        // Each song is tagged with the song-row view type before being added, so the adapter can
        // tell it apart from the description row.
        for (SPSong song : playlist.songs) {
            song.viewType = 1042;
        }
        models.addAll(playlist.songs);
        chapterList.adapter.setData(models);
        // Only a different playlist is loaded into the player. The old one's info is saved first,
        // then playback starts at last_index clamped to at least 0, so -1 starts at song 0.
        // playListId must be non-null here, since equals is called on it.
        if (!player.playListId.equals(playlist.getAbsoluteId())) {
            player.saveLastBookInfo();
            player.playListId = playlist.getAbsoluteId();
            player.playlist = playlist;
            player.mediaList = playlist.songs;
            player.playIndex = Math.max(playlist.last_index, 0);
            player.playMedia();
        }
    }

    @Override
    public void onItemClick(int position, SPViewModel item) {
        // Taps on the description row do nothing.
        if (item instanceof SPCategory) {
            return;
        }
        if (!player.playListId.equals(playlist.getAbsoluteId())) {
            player.playListId = playlist.getAbsoluteId();
            player.playlist = playlist;
            player.mediaList = playlist.songs;
            // The offset skips the description row; tapping list position 3 plays
            // playlist.songs[2].
            player.playIndex = position - 1;
            player.playMedia();
        } else {
            player.playIndex = position - 1;
            player.playMedia();
            // With the same playlist already loaded, only the index changes, and the rows are
            // redrawn against it.
            chapterList.adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onSPMessage(SPMessage event) {
        switch (event.type) {
            case PlayerUpdateMedia:
                // Redraws the rows whenever the player reports a media change, so they match its
                // current state.
                chapterList.adapter.notifyDataSetChanged();
                break;
            case PurchaseSuccess:
            case PurchaseVipSuccess:
                // After either purchase message, the current media is played again 100 ms later
                // through a post on the root view.
                view.postDelayed(() -> player.playMedia(), 100);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared only if this fragment is still the listener, so a screen that has since taken
        // over the player keeps its listener.
        if (player != null && player.listener == this) {
            player.setListener(null);
        }
    }

    @Override
    public void onGetPlayConfig(SPPlayConfig config) {
        // A play_range above 0 shows both VIP views; 0 or less hides them.
        if (config.play_range > 0) {
            vipButton.setVisibility(View.VISIBLE);
            vipInfo.setVisibility(View.VISIBLE);
        } else {
            vipButton.setVisibility(View.GONE);
            vipInfo.setVisibility(View.GONE);
        }
    }

    /**
     * header
     */
    public static class PlaylistHeader extends SPConstraintLayout
            implements SPActionSheet.Listener<SPCategory> {

        /**
         * Set by setData; the share handler reads its name, description, poster and id when the
         * button is tapped.
         */
        SPPlaylist playlist;
        SPBaseFragment.Navigator navigator;

        SPImageView backgroundImage;
        SPConstraintLayout mask;
        SPImageButton backBtn;
        SPImageButton shareBtn;
        public SPConstraintLayout container;
        SPImageView poster;
        SPTextView title;

        public PlaylistHeader(Context context) {
            super(context, true);
            setup();
        }

        @Override
        public void setup() {
            poster = new SPImageView(getContext());

            backgroundImage = new SPImageView(getContext());
            mask = new SPConstraintLayout(getContext());
            // The mask is 60% black and uses the same top anchor, full width and 16:9 ratio as
            // backgroundImage, so it covers the image exactly.
            mask.setBackgroundColor(SPColor.getColorWithAlpha(0.6f,
                    SPColor.black));
            poster.setRadius(5);
            title = new SPTextView(getContext(), 9, SPColor.text);

            // back btn
            backBtn = new SPImageButton(getContext(), R.drawable.ic_back_white);
            backBtn.setOnClickListener(v -> {
                navigator.navigateBack(1);
            });

            // share btn
            shareBtn = new SPImageButton(getContext(),
                    R.drawable.ic_share_white);
            shareBtn.setOnClickListener(v -> {
                ShareActionSheetListener.ShareObject shareData =
                        new ShareActionSheetListener.ShareObject();
                // The description is cut with getLimitedString to 100 characters with "..."
                // appended, and the link is built from the playlist id.
                shareData.name = playlist.name;
                shareData.description = SPUtils
                        .getLimitedString(playlist.description,
                                100, "...");
                shareData.posterUrl = playlist.getPosterUrl("middle_play");
                shareData.url = "https://www.music-app.example" +
                        "//playlist/playlist?id=" + playlist.id;
                SPActionSheet.create(getContext())
                        .share()
                        .onClick(new ShareActionSheetListener(shareData))
                        .show();
            });

            container = new SPConstraintLayout(getContext());
            container.setRadius(10);
            container.setBackgroundColor(SPColor.background2);
            container.setShadowElevation(20);

            container.addViews(poster, title);
            view.addViews(backgroundImage, mask,
                    shareBtn, backBtn, container);
            SPDPLayout.init(backgroundImage)
                    .topToTopOf(view)
                    .widthMatchParent()
                    .ratio("16:9")
                    .heightMatchConstraint();
            SPDPLayout.init(mask)
                    .topToTopOf(view)
                    .widthMatchParent()
                    .ratio("16:9")
                    .heightMatchConstraint();
            SPDPLayout.init(view).widthMatchParent()
                    .heightWrapContent();
            SPDPLayout.init(backBtn)
                    .rtlOnly().size(44)
                    .padding(10)
                    .leftToLeftOf(view)
                    .topToTopOf(view, SPUtils.getStatusBarHeight(getContext()) + 8);
            SPDPLayout.init(shareBtn)
                    .rtlOnly().size(44)
                    .padding(10)
                    .rightToRightOf(view)
                    .centerY(backBtn);
            // The card starts 90 below the header's top, overlapping the background image, with 20
            // of inset on each side. Its bottom is anchored 10 above the header's bottom, and
            // since the header wraps its content, the card sets the header's height.
            SPDPLayout.init(container)
                    .heightWrapContent()
                    .widthMatchParent(view, 20)
                    .topToTopOf(view, 90)
                    .paddingBottom(10)
                    .bottomToBottomOf(view, 10);
            SPDPLayout.init(poster).rightToRightOf(container, 15)
                    .topToTopOf(container, 15)
                    .width(SPUtils.getScreenWitdh() / 4f)
                    .ratio("1:1")
                    .heightMatchConstraint();
            SPDPLayout.init(title).centerY(poster)
                    .leftToLeftOf(container, 15)
                    .rightToLeftOf(poster, 15)
                    .widthMatchConstraint();
        }

        public void setData(SPPlaylist playlist) {
            this.playlist = playlist;
            // Share is offered only for ids of 0 or more; a negative id hides the button.
            if (this.playlist.id < 0) {
                shareBtn.setVisibility(GONE);
            } else {
                shareBtn.setVisibility(VISIBLE);
            }
            title.setText(playlist.name);
            // The poster loads the "middle" image and the background loads the "blur" variant,
            // each showing ic_holder until it arrives.
            Picasso.get().load(playlist.getPosterUrl("middle"))
                    .placeholder(R.drawable.ic_holder)
                    .into(poster);
            Picasso.get().load(playlist.getPosterUrl("blur"))
                    .placeholder(R.drawable.ic_holder)
                    .into(backgroundImage);
        }
    }
}
