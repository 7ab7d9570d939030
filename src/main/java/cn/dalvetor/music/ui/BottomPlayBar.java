/*
 * Runs the mini player strip at the bottom of a screen: it shows the current song's cover, title,
 * singer and progress, and turns taps into integer commands posted on RxBus, starting MediaService
 * when its view is built. Song info arrives in "play_id" broadcasts carrying a MusicTrack, while
 * progress, play state and the playing index arrive as MusicTrack events on RxBus. The playlist is
 * reread from DbHelper on each resume and before the list popup opens. Constant.NOW_INDEX,
 * Constant.isPlay and the stored play type are shared with other components, and play type "3"
 * selects a reduced radio layout.
 */
package cn.dalvetor.music.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MusicTrack;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Service.MediaService;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.ClickUtils;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.BottomWindow;
import cn.dalvetor.music.Widgets.MarqueeTextView;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.BottomBarFg.BottomBarModel;
import cn.dalvetor.music.mvp.BottomBarFg.IBottomBarView;
import cn.dalvetor.music.mvp.MvpFragment;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.PlayingActivity.PlayingActivity;
import cn.dalvetor.music.ui.Radio.RadioActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class BottomPlayBar extends MvpFragment implements IBottomBarView {

    /**
     * The bar in activity's container: the one restored with a recreated activity, else a new one
     * added there, so a rotation never stacks a second bar.
     */
    public static BottomPlayBar addTo(FragmentActivity activity, int container) {
        // The transaction's commit() is carried out asynchronously, so a newly added bar is not
        // yet attached to the activity when it is returned.
        BottomPlayBar bar = (BottomPlayBar) activity.getSupportFragmentManager().findFragmentById(container);
        if (bar == null) {
            bar = new BottomPlayBar();
            activity.getSupportFragmentManager().beginTransaction().add(container, bar).commit();
        }
        return bar;
    }

    @Bind(R.id.bottom_play_icon)
    ImageView bottomPlayIcon;
    @Bind(R.id.bottom_play_title)
    MarqueeTextView bottomPlayTitle;
    @Bind(R.id.bottom_play_singer)
    TextView bottomPlaySinger;
    @Bind(R.id.bottom_play_play)
    ImageView bottomPlayPlay;
    @Bind(R.id.song_progress_normal)
    ProgressBar songProgressNormal;
    @Bind(R.id.bottom_list)
    LinearLayout bottomList;
    @Bind(R.id.bottom_play)
    LinearLayout bottomPlay;
    @Bind(R.id.bottom_next)
    LinearLayout bottomNext;
    @Bind(R.id.nav_play)
    LinearLayout navPlay;

    /**
     * Playlist snapshot from DbHelper; initView replaces it wholesale, so local removals only last
     * until the next reload.
     */
    private ArrayList<SongListModel.DataBean> mList = new ArrayList<>();
    private BottomWindow bottomWindow;
    private View rootView;

    /**
     * Local play/pause toggle read by play() and passed to the player screens; onResume resets it
     * from Constant.isPlay.
     */
    private boolean isPlaying = false;
    /**
     * Row highlighted in the list popup. It starts from Constant.NOW_INDEX when the fragment is
     * constructed, then moves with row taps, deletions and the index in each MusicTrack event.
     */
    private int current = Constant.NOW_INDEX;

    private Typeface typeface;

    public static final String PLAYER_STATUS = "player_status";
    public static final String NOW_CURRENT = "now_current";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bottom_play_layout, container, false);
        ButterKnife.bind(this, rootView);
        getActivity().startService(new Intent(getActivity(), MediaService.class));

        typeface = FontTools.getFont(getActivity());
        bottomPlayTitle.setCustomTypeface(typeface);
        bottomPlaySinger.setTypeface(typeface);

        // Registered for the lifetime of the fragment rather than the view, since onDestroy
        // unregisters it. The bar's own clearing code also broadcasts this action, and those
        // intents carry no song extra, so the receiver leaves the view unchanged for them.
        getActivity().registerReceiver(this.playInfoReceiver, new IntentFilter("play_id"));

        return rootView;
    }

    /**
     * Shows the stored song while nothing is playing and resets the progress bar. The index falls
     * back to 0 when Constant.NOW_INDEX is out of range: with 3 songs and NOW_INDEX 5, the first
     * song is shown.
     */
    private void setOldStatusData() {
        if (mList.size() == 0)
            return;
        int current = 0;
        if (mList.size() > Constant.NOW_INDEX && Constant.NOW_INDEX >= 0) {
            current = Constant.NOW_INDEX;
        }
        songProgressNormal.setProgress(0);

        setImage(current);

        bottomPlayTitle.setText(mList.get(current).getTitle());
        bottomPlaySinger.setText(mList.get(current).getSinger_name());
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list must be reloaded first, because the index checks below and setImage both read
        // mList.
        initView();

        if (Constant.isPlay) {
            bottomPlayPlay.setImageResource(R.drawable.ic_mini_suspend);
        } else {
            bottomPlayPlay.setImageResource(R.drawable.ic_mini_play);
        }

        if (!Constant.isPlay) {
            setOldStatusData();
        }

        // Runs whether or not playback is on, so with a valid NOW_INDEX it overrides the fallback
        // picked by setOldStatusData; with an invalid one the fallback stays on screen.
        if (mList != null && mList.size() > Constant.NOW_INDEX && Constant.NOW_INDEX >= 0) {

            setImage(Constant.NOW_INDEX);

            bottomPlayTitle.setText(mList.get(Constant.NOW_INDEX).getTitle());
            bottomPlaySinger.setText(mList.get(Constant.NOW_INDEX).getSinger_name());

        }

        bottomPlayTitle.setRuning(true);

        // Syncing the toggle with the shared flag makes the next tap on play send the matching
        // command.
        isPlaying = Constant.isPlay;

        controlRadioUI();
    }

    /**
     * Builds the cover path from the song's art with a folder prefix chosen by play type: "1" uses
     * "program/", "2" uses "media/", any other type none, always with the "!middle" suffix.
     * currentIndex must be a valid index into mList.
     */
    private void setImage(int currentIndex) {
        String imgPath = null;
        if (PreferManager.getInstance(getActivity()).getPlayType().equals("1")) {
            imgPath = ImageTools.getImgPath("program/", mList.get(currentIndex).getArt(), "!middle");
        } else if (PreferManager.getInstance(getActivity()).getPlayType().equals("2")) {
            imgPath = ImageTools.getImgPath("media/", mList.get(currentIndex).getArt(), "!middle");
        } else {
            imgPath = ImageTools.getImgPath("", mList.get(currentIndex).getArt(), "!middle");
        }
        ImageTools.setImage(getActivity(), bottomPlayIcon, imgPath);
    }

    /**
     * Replaces the in-memory list with the rows DbHelper returns, dropping any local changes.
     */
    private void initView() {
        mList.clear();
        mList.addAll(DbHelper.selectSongList());
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Posts 1536 when isPlaying is false and 1537 otherwise, flipping isPlaying each time. The
     * icon is not changed here; it follows Constant.isPlay on the next MusicTrack event or resume.
     * A tap rejected by ClickUtils.isFastClick changes nothing.
     */
    @OnClick(R.id.bottom_play)
    public void play() {
        if (ClickUtils.isFastClick())
            return;
        if (!isPlaying) {
            RxBus.getInstance().post(1536);
            isPlaying = true;
        } else {
            RxBus.getInstance().post(1537);
            isPlaying = false;
        }
    }

    /**
     * Posts 1538 and shows the pause icon, but when not on Wi-Fi it first asks for confirmation
     * unless the stored Wi-Fi flag is already set. Accepting sets that flag, so later taps skip
     * the dialog; cancelling or touching outside posts nothing.
     */
    @OnClick(R.id.bottom_next)
    public void next() {
        if (ClickUtils.isFastClick())
            return;
        // The dialog is built on every tap but shown only on the non-Wi-Fi path.
        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
        mMaterialDialog.setTitle(StringTools.getString(getActivity(), R.string.wifi_open_title)).setMessage(StringTools.getString(getActivity(),
                R.string.wifi_open_content)).setPositiveButton(StringTools.getString(getActivity(),
                R.string.wifi_open_ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PreferManager.getInstance(getActivity()).setWifiState(true);
                isPlaying = true;
                bottomPlayPlay.setImageResource(R.drawable.ic_mini_suspend);
                RxBus.getInstance().post(1538);

                mMaterialDialog.dismiss();
            }
        }).setNegativeButton(StringTools.getString(getActivity(),
                R.string.dialog_login_cancle), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMaterialDialog.dismiss();
            }
        });
        mMaterialDialog.setCanceledOnTouchOutside(true);
        if (!AppTools.isWifi(getActivity()) && !PreferManager.getInstance(getActivity()).getWifiState()) {
            mMaterialDialog.show();
        } else {
            isPlaying = true;
            bottomPlayPlay.setImageResource(R.drawable.ic_mini_suspend);                       //播放和暂停按钮切换
            RxBus.getInstance().post(1538);
        }

    }

    /**
     * Left empty; progress and the playing index reach this bar through the MusicTrack
     * subscription below.
     */
    @Override
    public void nowPosition(int nowPosition) {


    }

    @Override
    public void songInfo(BottomBarModel bottomBarModel) {

    }

    /**
     * Reloads the list and opens the popup only when it has at least one song, so with an empty
     * playlist the tap does nothing.
     */
    @OnClick(R.id.bottom_list)
    public void songList() {

        initView();

        if (mList != null && mList.size() > 0) {
            bottomWindow = new BottomWindow(getActivity(), adapter, new AdapterView
                    .OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Sends code 1536 with the tapped position in a MutilMessage and highlights
                    // that row right away rather than waiting for the next MusicTrack event.
                    isPlaying = true;
                    RxBus.getInstance().post(new MutilMessage(1536, null, position));
                    current = position;
                    adapter.notifyDataSetChanged();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                    mMaterialDialog.setMessage(StringTools.getString(getActivity(),
                            R.string.bottome_play_list_clear_dialog)).setPositiveButton
                            (StringTools
                                    .getString(getActivity(), R.string.bottom_ok),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Confirming a clear empties the list and the saved
                                            // play status, resets the shared index and play
                                            // position to zero, and sends two "play_id"
                                            // broadcasts: one from clearData and one here that
                                            // also sets exit_app.
                                            mMaterialDialog.dismiss();
                                            mList.clear();
                                            adapter.notifyDataSetChanged();
                                            PreferManager.getInstance(getActivity()).savePlayStatus
                                                    ("");
                                            clearData();
                                            bottomWindow.dismiss();
                                            Constant.NOW_INDEX = 0;
                                            Constant.NOW_PLAY_POSITION = "0";
                                            Intent play = new Intent("play_id");
                                            play.putExtra("play_id_data", "0");
                                            play.putExtra("exit_app", true);
                                            getActivity().sendBroadcast(play);
                                        }
                                    }).setNegativeButton(StringTools.getString(getActivity(),
                            R.string
                                    .act_my_like_cancle), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    });
                    mMaterialDialog.setCanceledOnTouchOutside(true);
                    mMaterialDialog.show();
                }
            });
            bottomWindow.show(rootView);
        }
    }

    /**
     * Feeds the popup from mList, with item ids equal to positions.
     */
    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Reuses convertView when given but rebinds every child on each call, so a recycled row
        // never keeps another song's text, colour or delete handler.
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout
                        .bottom_window_list_item, null);
            }
            final MarqueeTextView name = (MarqueeTextView) convertView.findViewById(R.id
                    .bottom_window_list_name);
            final ImageView playing = (ImageView) convertView.findViewById(R.id
                    .bottom_window_list_playing);
            ImageView del = (ImageView) convertView.findViewById(R.id.bottom_window_list_del);

            // Joins title and singer with "-" unless StringTools.isNull reports the singer
            // missing, in which case only the title shows.
            if (!StringTools.isNull(mList.get(position).getSinger_name())) {
                name.setText((mList.get(position).getTitle() + "-" + mList.get(position)
                        .getSinger_name()));
            } else {
                name.setText(mList.get(position).getTitle());
            }

            name.setCustomTypeface(FontTools.getFont(getActivity()));
            // Only the row at current gets the playing marker, blue text and a running marquee.
            if (position == current) {
                playing.setVisibility(View.VISIBLE);
                name.setTextColor(getResources().getColor(R.color.primary_blue));
                name.setRuning(true);
            } else {
                playing.setVisibility(View.INVISIBLE);
                name.setTextColor(getResources().getColor(R.color.text_black));
                name.setRuning(false);
            }

            del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick())
                        return;
                    // The bus message goes out before the local removal, so it carries the song
                    // and position as they were in the list.
                    RxBus.getInstance().post(new MutilMessage(1542, mList.get
                            (position), position));

                    // Keeps the highlight on the same song when an earlier row goes: with current
                    // 3, deleting row 1 leaves current at 2. Deleting the highlighted row leaves
                    // current at its index, so the row that slides up into it takes the highlight.
                    if (position < current) {
                        current--;
                    } else if (position == current) {

                        if (current == 0) {
                            current = 0;
                        } else if (current == (mList.size() - 1)) {
                            current = (mList.size() - 1);
                        }
                    }
                    mList.remove(position);
                    adapter.notifyDataSetChanged();

                    // Once the list is empty, the toggle resets, the popup closes and clearData
                    // posts 1543 and broadcasts the reset.
                    if (mList.size() == 0) {
                        isPlaying = false;
                    }

                    if (mList.size() < 1) {
                        bottomWindow.dismiss();
                        clearData();
                    }
                }
            });

            return convertView;
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // The RxBus subscription was made when the fragment was built, so it is ended here
        // together with the receiver registered in onCreateView.
        if (musicTrack != null && !musicTrack.isDisposed()) {
            musicTrack.dispose();
        }

        getActivity().unregisterReceiver(playInfoReceiver);
    }

    /**
     * Resets playback state shared with other components: it posts 1543, broadcasts "play_id" with
     * data "0", and clears Constant.isPlay, so the next resume shows the stored song with the play
     * icon.
     */
    private void clearData() {
        RxBus.getInstance().post(1543);
        Intent play = new Intent("play_id");
        play.putExtra("play_id_data", "0");
        getActivity().sendBroadcast(play);
        Constant.isPlay = false;
    }

    /**
     * Refreshes cover, title and singer from the MusicTrack under "play_song_info_data", while
     * intents without it change nothing. The cover uses the same play-type prefix rule as
     * setImage, but takes the track's icon instead of the list entry's art.
     */
    private BroadcastReceiver playInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {

                MusicTrack playSongInfo = (MusicTrack) intent
                        .getSerializableExtra("play_song_info_data");
                if (playSongInfo != null) {
                    LogTools.show("当前播放的是 ", "" + PreferManager.getInstance(getActivity())
                            .getPlayType());
                    if (PreferManager.getInstance(getActivity())
                            .getPlayType().equals("1")) {
                        ImageTools.setImage(getActivity(), bottomPlayIcon, ImageTools.getImgPath
                                ("program/", playSongInfo
                                        .getIcon(), "!middle"));
                    } else if (PreferManager.getInstance(getActivity())
                            .getPlayType().equals("2")) {
                        ImageTools.setImage(getActivity(), bottomPlayIcon, ImageTools.getImgPath
                                ("media/", playSongInfo.getIcon(), "!middle"));
                    } else {
                        ImageTools.setImage(getActivity(), bottomPlayIcon, ImageTools.getImgPath
                                ("", playSongInfo.getIcon(), "!middle"));
                    }
                    bottomPlayTitle.setText(playSongInfo.getTitle());
                    bottomPlaySinger.setText(playSongInfo.getSingerName());

                    // Reapplies the layout in case the play type changed along with this song.
                    controlRadioUI();
                }
            }
        }
    };

    /**
     * Subscribed in the field initializer, so events flow from the moment the fragment is
     * constructed until onDestroy disposes it. Events are handled on the main thread and skipped
     * while the app is in the background.
     */
    private Disposable musicTrack
            = RxBus.getInstance().toObserverable(MusicTrack.class)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<MusicTrack>() {
                @Override
                public void accept(MusicTrack music) throws Exception {
                    if (music != null) {
                        if (!AppTools.isBackground(getActivity())) {
                            // ignore values beyond one hour
                            if (music.getNowPosition() > 60 * 60 * 1000 || music.getDuration() >
                                    60 * 60 * 1000) {
                                return;
                            }
                            // Progress and max take the track's position and duration in the same
                            // units, so a position of 90000 with a duration of 180000 fills half
                            // the bar.
                            songProgressNormal.setProgress(music.getNowPosition());
                            songProgressNormal.setMax(music.getDuration());

                            if (Constant.isPlay) {
                                bottomPlayPlay.setImageResource(R.drawable.ic_mini_suspend);
                            } else {
                                bottomPlayPlay.setImageResource(R.drawable.ic_mini_play);
                            }
                            // Follows the player's index so the popup highlights the song actually
                            // playing.
                            current = music.getNowIndex();
                        }
                    }
                }
            });

    /**
     * Opens RadioActivity for play type "3" and PlayingActivity otherwise, passing isPlaying under
     * PLAYER_STATUS.
     */
    @OnClick(R.id.nav_play)
    public void goPlayAct() {
        if ("3".equals(PreferManager.getInstance(getActivity()).getPlayType())) {
            Intent it = new Intent(getActivity(), RadioActivity.class);
            it.putExtra(PLAYER_STATUS, this.isPlaying);
            startActivity(it);
        } else {
            Intent it = new Intent(getActivity(), PlayingActivity.class);
            it.putExtra(PLAYER_STATUS, this.isPlaying);
            startActivity(it);
        }
    }

    /**
     * No presenter: the bar reaches the player through RxBus and broadcasts instead.
     */
    @Override
    public BasePresenter bindPresenter() {
        return null;
    }

    /**
     * GONE collapses the next and list buttons in radio mode, while INVISIBLE keeps the progress
     * bar's space reserved.
     */
    private void controlRadioUI() {
        if ("3".equals(PreferManager.getInstance
                (getActivity()).getPlayType())) {
            bottomNext.setVisibility(View.GONE);
            bottomList.setVisibility(View.GONE);
            songProgressNormal.setVisibility(View.INVISIBLE);
        } else {
            bottomNext.setVisibility(View.VISIBLE);
            bottomList.setVisibility(View.VISIBLE);
            songProgressNormal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops view references when the view is destroyed; the receiver and the subscription stay
     * until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
