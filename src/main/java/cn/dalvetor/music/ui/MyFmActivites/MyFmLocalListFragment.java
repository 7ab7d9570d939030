/*
 * Lists the recordings stored in the MyRecorderFmModel table and lets the user publish, delete or
 * play each one. initView reloads the table into mdata and builds a CommonAdapter, which calls
 * back into onBindView, onShowItem and onItemClick for every row. One MediaPlayer is shared by all
 * rows: playindex names the row loaded in it, isPlay says whether it is running, and playStatus
 * holds one flag per row that picks the play or pause icon. Every change to these three is
 * followed by notifyDataSetChanged so the icons follow the player, and onStop releases the player.
 */
package cn.dalvetor.music.ui.MyFmActivites;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FileSizeTools;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Tools.TimeTools;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.Beans.MyRecorderFmModel;
import cn.dalvetor.music.ui.Base.BaseFragment;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyFmLocalListFragment extends BaseFragment implements CommonAdapter.ICommonAdapter {
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.no_data_txt)
    TextView noDataTxt;
    @Bind(R.id.no_data)
    LinearLayout noData;

    private List<MyRecorderFmModel> mdata = new ArrayList<>();
    private CommonAdapter commonAdapter;
    private Typeface typeface;
    private MediaPlayer mediaPlayer;
    /**
     * True only while the current player has been started and not paused; it is cleared on pause,
     * completion, delete of the playing row and load errors.
     */
    private boolean isPlay = false;
    /**
     * Position in mdata of the row loaded in mediaPlayer, or -1 when none is; because it is a
     * position, deletes above it must shift it down.
     */
    private int playindex = -1;
    /**
     * True once the current player has finished preparing.
     */
    private boolean playerPrepared = false;
    /**
     * Keyed by row position; onShowItem reads it for every row, so initPlayStatus must have put a
     * flag for each index in mdata.
     */
    private SparseArray<Boolean> playStatus = new SparseArray<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.fg_my_fm_list, container, false);
        ButterKnife.bind(this, mRootView);
        isPrepared = true;
        return mRootView;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up recordings saved while this screen was hidden, at the
        // cost of building a new adapter each time.
        initView();
    }

    private void initView() {
        typeface = FontTools.getFont(getActivity());
        noDataTxt.setTypeface(typeface);
        List<MyRecorderFmModel> _data = new Select().from(MyRecorderFmModel.class).execute();
        mdata.clear();
        mdata.addAll(_data);
        // The query's row order is reversed, so the rows returned last are shown first.
        Collections.reverse(mdata);
        initPlayStatus();
        commonAdapter = new CommonAdapter(mdata, R.layout.fg_my_fm_list_item, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(commonAdapter);
        // With no records the placeholder is shown instead of an empty list.
        if (mdata.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    public void onBindView(View rootView, SparseArray<View> views, CommonAdapter.ViewHolder viewHolder) {
        // Runs once per created holder: the views are cached in the holder's array so onShowItem
        // can fetch them by id, and the holder is the click listener for publish, delete and play.
        views.put(R.id.search_result_list_icon, rootView.findViewById(R.id.search_result_list_icon));
        views.put(R.id.recorder_file_name, rootView.findViewById(R.id.recorder_file_name));
        views.put(R.id.record_file_size, rootView.findViewById(R.id.record_file_size));
        views.put(R.id.record_file_time, rootView.findViewById(R.id.record_file_time));
        TextView del = (TextView) rootView.findViewById(R.id.record_file_del);
        views.put(R.id.record_file_del, del);
        TextView publish = (TextView) rootView.findViewById(R.id.record_file_publish);
        del.setTypeface(typeface);
        publish.setTypeface(typeface);
        publish.setOnClickListener(viewHolder);
        del.setOnClickListener(viewHolder);
        View play = rootView.findViewById(R.id.fg_local_play);
        views.put(R.id.fg_local_play, play);
        play.setOnClickListener(viewHolder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        TextView name = ((TextView) holder.getView(R.id.recorder_file_name));
        TextView size = (TextView) holder.getView(R.id.record_file_size);
        TextView time = (TextView) holder.getView(R.id.record_file_time);
        ImageView playIcon = (ImageView) holder.getView(R.id.fg_local_play);
        name.setTypeface(typeface);
        size.setTypeface(typeface);
        time.setTypeface(typeface);
        MyRecorderFmModel item = (MyRecorderFmModel) mdata.get(position);
        // Holders are recycled, so visibility is reset here; a row once hidden for a missing file
        // would otherwise keep its play button hidden when reused for a file that exists.
        holder.getView(R.id.fg_local_play).setVisibility(View.VISIBLE);
        if (item != null) {
            name.setText(item.getName());
            File file = new File(item.getPath());
            // If the file on disk is gone, the row shows a notice instead of its size and loses
            // its play button.
            if (file.exists()) {
                size.setText(FileSizeTools.getDataSize(file.length()));
            } else {
                size.setText(StringTools.getString(getActivity(), R.string.file_no_exiest));
                playIcon.setVisibility(View.GONE);
            }
            time.setText(TimeTools.getTime((int) item.getTime()));
        }
        // The pause icon marks the row that is playing; every other row shows play.
        if(playStatus.get(position)){
            playIcon.setImageResource(R.drawable.ic_r_recorder_musicsuspend);
        }else{
            playIcon.setImageResource(R.drawable.ic_r_recorder_musicplay);
        }
    }

    @Override
    public void onItemClick(View root_v, View v, final int item) {
        switch (v.getId()) {
            case R.id.record_file_publish:
                Intent intent = new Intent(getActivity(), UploadFmProActivity.class);
                intent.putExtra(UploadFmProActivity.FM_LOCAL, mdata.get(item));
                startActivity(intent);
                break;
            case R.id.record_file_del:
                final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
                mMaterialDialog.setMessage(StringTools.getString(getActivity(), R.string.act_my_fm_del_info))
                        .setPositiveButton(StringTools.getString(getActivity(), R.string.act_my_fm_del), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                // Deletion removes the file, then the table row matched by its
                                // path, then the list entry; the path is read before remove()
                                // because the index is gone afterwards.
                                File file = new File(mdata.get(item).getPath());
                                if (file.exists()) {
                                    file.delete();
                                }
                                new Delete().from(MyRecorderFmModel.class).where("recorder_path = ?", mdata.get(item).getPath()).execute();
                                mdata.remove(item);
                                // Example: with row 3 playing, deleting row 1 moves playindex to
                                // 2, while deleting row 3 itself releases the player and sets
                                // playindex to -1.
                                if (playindex == item) {
                                    if (mediaPlayer != null) {
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                    }
                                    isPlay = false;
                                    playindex = -1;
                                } else if (playindex > item) {
                                    playindex--;
                                }
                                initPlayStatus();
                                // initPlayStatus cleared every flag, so the still-playing row is
                                // marked again at its new position.
                                if (isPlay && playindex != -1) {
                                    playStatus.put(playindex, true);
                                }
                                commonAdapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton(StringTools.getString(getActivity(), R.string.dialog_login_cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
                mMaterialDialog.setCanceledOnTouchOutside(true);
                mMaterialDialog.show();
                break;
            case R.id.fg_local_play:
                try {
                    boolean ischange = true;
                    // ischange is true only when the tapped row is the one already loaded, which
                    // means pause or resume; any other row loads a new player.
                    if(playindex != item) ischange = false;
                    playOrPause(item, ischange);
                    // playindex is set after playOrPause returns; the asynchronous onPrepared
                    // reads playindex, not its own argument, so it depends on this assignment.
                    playindex = item;
                } catch (IOException e) {
                    e.printStackTrace();
                    isPlay = false;
                    playStatus.put(item, false);
                    commonAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void playOrPause(int posi, boolean isChange) throws IOException {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // A different row: the old player is released and a fresh one is prepared for the new
        // path.
        if (!isChange) {
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            setupPlayer(mdata.get(posi).getPath(), posi);
        }else if (playerPrepared) {
            if (isPlay) {
                mediaPlayer.pause();
                isPlay = false;
                playStatus.put(posi, false);
                commonAdapter.notifyDataSetChanged();
            } else {
                mediaPlayer.start();
                isPlay = true;
                // All flags are cleared before marking this row, so only one row ever shows the
                // pause icon.
                initPlayStatus();
                playStatus.put(posi, true);
                commonAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setupPlayer(String path, final int posi) throws IOException {
        // Reset first, so taps on this row during preparation fall through playOrPause without
        // effect.
        playerPrepared = false;
        mediaPlayer.setDataSource(path);
        // prepareAsync returns at once; playback begins only in onPrepared, which starts the
        // player and marks the row.
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playerPrepared = true;
                mp.start();
                isPlay = true;
                initPlayStatus();
                playStatus.put(playindex, true);
                commonAdapter.notifyDataSetChanged();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlay = false;
                // After completion the player is released and nulled, and playindex is reset, so
                // the next tap, even on the same row, is treated as a new row and builds a new
                // player.
                mp.release();
                mediaPlayer = null;
                // the player is gone, so the next tap must prepare a new one
                playindex = -1;
                initPlayStatus();
                commonAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops and frees the player; with playindex at -1, the next tap
        // prepares the file from the start.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            playindex = -1;
        }
    }

    private void initPlayStatus(){
        // One false flag per row in mdata, matching the list after any reload or delete.
        playStatus.clear();
        for(int i = 0 ; i < mdata.size() ; i ++){
            playStatus.put(i , false);
        }
    }
}
