/*
 * Feeds an album screen's RecyclerView. Row 0 is a header built from the album bean, with
 * play-all, collect, add, share and download buttons. Each later row shows the song at the same
 * index of the song list, so the list's first entry never appears as a song row. A manage mode
 * swaps each row's handle for a checkbox and records checked row indexes in a shared set; that set
 * drives the add and download buttons and feeds getSelectData and getSelectIds. The host activity
 * must implement both the click listener and OnItemExpandListener, and an RxBus subscription lets
 * other code leave manage mode or toggle select-all.
 */
package cn.dalvetor.music.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalvetor.music.Constant;
import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.LogTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.SmoothCheckBox.SmoothCheckBox;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.PlayingActivity.PlayingActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

public class AlbumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The header buttons are static and each Item1ViewHolder constructor assigns them, so the bus
   * handler, the manage-mode click and the row binds act on the views of the most recently created
   * header.
   */
  static TextView add, collect, share, download;
  static View playAll;

  /**
   * Like mData, context, isManage and the selection set, this is static, so constructing another
   * adapter replaces it for every instance.
   */
  private static View.OnClickListener mListener;
  private Typeface typeface;

  /**
   * This alpha dims disabled buttons; an alpha of 1 restores them.
   */
  private static float enableAlpha = 0.4f;
  private LayoutInflater mLayoutInflater;
  private FindRecomdListModel.DataBeanX.DataBean hearderBean;
  public static int type = 0;
  private static ArrayList<SongListModel.DataBean> mData;
  private static boolean isManage = false;
  private boolean isAll = false;
  private boolean time = false;
  private OnItemExpandListener onItemExpandListener;

  /**
   * Holds the mData indexes of checked rows; select-all starts at 1, so it never adds the header's
   * index 0.
   */
  private static HashSet<Integer> checkPositionlist;
  private static Context context;
  /**
   * Records the last bound row whose song id matched playid.
   */
  private int position = 0;
  /**
   * The value is captured when the adapter is built; setPlayid replaces it.
   */
  private String playid = Constant.NOW_PLAY_POSITION;
  /**
   * The ordinals serve as the view-type ints: ITEM1 (0) for the header and ITEM2 (1) for songs.
   */
  public static enum ITEM_TYPE {
    ITEM1,
    ITEM2
  }

  public static class Item1ViewHolder extends RecyclerView.ViewHolder {

    TextView name, descibe, playAlltxt;
    ImageView imageViewIcon, imageViewBg;
    View allManage;

    /**
     * Play-all is handled here, while clicks on the header itself and on the collect, download,
     * share and add buttons go to the host activity's listener.
     */
    public Item1ViewHolder(final View itemView) {
      super(itemView);
      imageViewIcon =
          (ImageView) itemView.findViewById(R.id.song_list_list_item_header_icon);
      imageViewBg = (ImageView) itemView.findViewById(R.id.song_list_list_item_header_bg);
      name = (TextView) itemView.findViewById(R.id.act_song_list_header_name);
      descibe =
          (TextView) itemView.findViewById(R.id.act_song_list_header_describe);
      playAll = itemView.findViewById(R.id.act_songlist_play_all);
      add = (TextView) itemView.findViewById(R.id.act_song_list_header_add);
      collect = (TextView) itemView.findViewById(R.id.act_song_list_header_collect);
      share = (TextView) itemView.findViewById(R.id.act_song_list_header_share);
      download = (TextView) itemView.findViewById(R.id.act_song_list_header_download);
      playAlltxt = (TextView) itemView.findViewById(R.id.act_song_play_all_txt);

      playAll.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Index 0 is the header's slot, so playback starts at index 1 and needs at least two
          // entries; with size 1 nothing plays.
          if (mData.size() > 1) {
            AppTools.playSomeAudio((BaseActivity) context, mData, 1, "2");
          }
        }
      });

      allManage = itemView.findViewById(R.id.song_list_item_handle_all);

      itemView.setOnClickListener(mListener);
      collect.setOnClickListener(mListener);
      download.setOnClickListener(mListener);
      share.setOnClickListener(mListener);
      add.setOnClickListener(mListener);
    }
  }

  public static class Item2ViewHolder extends RecyclerView.ViewHolder {

    ImageView icon, isPlayingIcon;
    TextView name, descibe, playcount, likecount, commentcount;
    SmoothCheckBox singleCheck;
    View singleHandle;
    View itemBg;

    /**
     * Only looks up views; click and check handling is attached on each bind, because it needs the
     * bound position.
     */
    public Item2ViewHolder(final View itemView) {
      super(itemView);
      icon = (ImageView) itemView.findViewById(R.id.list_normal_item_icon);
      name = (TextView) itemView.findViewById(R.id.list_normal_item_name);
      descibe = (TextView) itemView.findViewById(R.id.list_normal_item_describe);
      playcount = (TextView) itemView.findViewById(R.id.list_normal_item_play_count);
      likecount = (TextView) itemView.findViewById(R.id.list_normal_item_like_count);
      commentcount =
          (TextView) itemView.findViewById(R.id.list_normal_item_comment_count);
      isPlayingIcon = (ImageView) itemView.findViewById(R.id.list_normal_item_playing_icon);

      singleCheck = (SmoothCheckBox) itemView.findViewById(R.id.list_single_check);
      singleHandle = itemView.findViewById(R.id.list_single_handle);

      itemBg = itemView.findViewById(R.id.list_normal_item_bg);
    }
  }

  /**
   * The subscription starts as each adapter is constructed; both cases touch the static header
   * views, so a header must already exist when these events arrive.
   */
  private Disposable rxSbscription =
      RxBus.getInstance().toObserverable(Integer.class).subscribe(new Consumer<Integer>() {
        @Override public void accept(Integer integer) throws Exception {
          switch (integer) {
            // leave manage mode
            case 1384:
              // Restores play-all and download to full alpha and empties the selection; handleView
              // then hides add and re-enables share.
              isManage = false;
              playAll.setEnabled(true);
              playAll.setAlpha(1);
              download.setEnabled(true);
              download.setAlpha(1);
              isAll = false;
              checkPositionlist.clear();
              handleView();
              break;
            // toggle select all
            case 1620:
              // A second select-all event clears the whole selection instead of keeping a partial
              // one.
              if (isAll) {
                isAll = false;
                checkPositionlist.clear();
              } else {
                isAll = true;
                // Marks every index from 1 to size-1.
                setCheckList();
              }
              break;
          }
        }
      });

  /**
   * The activity is cast to View.OnClickListener and to OnItemExpandListener, so one that lacks
   * either throws ClassCastException here; the static mData, context and listener fields and the
   * selection set are replaced for every live adapter.
   */
  public AlbumDetailAdapter(Activity context, ArrayList<SongListModel.DataBean> mData,
      FindRecomdListModel.DataBeanX.DataBean hearderBean) {
    this.mData = mData;
    this.context = context;
    this.mLayoutInflater = LayoutInflater.from(context);
    this.hearderBean = hearderBean;
    this.mListener = (View.OnClickListener) context;
    this.checkPositionlist = new HashSet<>();
    this.onItemExpandListener = (OnItemExpandListener) context;
    this.typeface = FontTools.getFont(context);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    // viewType comes from getItemViewType, so only row 0 inflates the header layout.
    return viewType == ITEM_TYPE.ITEM1.ordinal()
        ? new Item1ViewHolder(
            mLayoutInflater.inflate(R.layout.act_album_detail_header_item, parent, false))
        : new Item2ViewHolder(mLayoutInflater.inflate(R.layout.list_normal_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

    if (holder instanceof Item1ViewHolder) {
      // Without a header bean the header stays unbound, including its fonts and its manage button.
      if (hearderBean != null) {
        String url = ImageTools.getImgPath("", hearderBean.getCover(), "!middle");
        ImageTools.setImage(context, ((Item1ViewHolder) holder).imageViewIcon, url);
        ImageTools.setBlurImage(context, ((Item1ViewHolder) holder).imageViewBg, url);
        ((Item1ViewHolder) holder).name.setText(hearderBean.getName());
        ((Item1ViewHolder) holder).descibe.setText(hearderBean.getSinger_name());
        ((Item1ViewHolder) holder).name.setTypeface(typeface);
        ((Item1ViewHolder) holder).descibe.setTypeface(typeface);
        ((Item1ViewHolder) holder).playAlltxt.setTypeface(typeface);

        ((Item1ViewHolder) holder).allManage.setOnClickListener(new View.OnClickListener() {
          // Enters manage mode: shows add, hides collect and dims share and play-all; the rows
          // switch to checkboxes when they are next bound.
          @Override public void onClick(View v) {
            onItemExpandListener.allManage();
            add.setVisibility(View.VISIBLE);
            collect.setVisibility(View.GONE);
            isManage = true;
            share.setAlpha(enableAlpha);
            share.setEnabled(false);
            playAll.setEnabled(false);
            playAll.setAlpha(enableAlpha);
          }
        });

        add.setTypeface(typeface);
        collect.setTypeface(typeface);
        share.setTypeface(typeface);
        download.setTypeface(typeface);
      }
    } else if (holder instanceof Item2ViewHolder) {

      SongListModel.DataBean bean = (SongListModel.DataBean) mData.get(position);

      // Song art resolves under the "media/" prefix with the "!middle" suffix, while the header
      // cover uses an empty prefix.
      String imgPath = "media/";

      String url = ImageTools.getImgPath(imgPath, bean.getArt(), "!middle");
      ImageTools.setImage(context, ((Item2ViewHolder) holder).icon, url);

      ((Item2ViewHolder) holder).name.setText(bean.getTitle());
      ((Item2ViewHolder) holder).descibe.setText(bean.getSinger_name());
      ((Item2ViewHolder) holder).playcount.setText(String.valueOf(bean.getViews()));
      ((Item2ViewHolder) holder).likecount.setText(String.valueOf(bean.getLikes()));
      ((Item2ViewHolder) holder).commentcount.setText(String.valueOf(bean.getComment_count()));
      ((Item2ViewHolder) holder).name.setTypeface(typeface);
      ((Item2ViewHolder) holder).descibe.setTypeface(typeface);
      ((Item2ViewHolder) holder).playcount.setTypeface(typeface);
      ((Item2ViewHolder) holder).likecount.setTypeface(typeface);
      ((Item2ViewHolder) holder).commentcount.setTypeface(typeface);
      // Rows whose id equals playid show the playing icon, and the last such row bound is stored
      // in the position field.
      if (bean.getId().equals(playid)) {
        ((Item2ViewHolder) holder).isPlayingIcon.setVisibility(View.VISIBLE);
        this.position = position;
      } else {
        ((Item2ViewHolder) holder).isPlayingIcon.setVisibility(View.GONE);
      }

      // Manage mode swaps the per-row menu handle for the checkbox.
      if (isManage) {
        ((Item2ViewHolder) holder).singleHandle.setVisibility(View.GONE);
        ((Item2ViewHolder) holder).singleCheck.setVisibility(View.VISIBLE);
      } else {
        ((Item2ViewHolder) holder).singleHandle.setVisibility(View.VISIBLE);
        ((Item2ViewHolder) holder).singleCheck.setVisibility(View.GONE);
      }
      ((Item2ViewHolder) holder).singleCheck.setTag(Integer.valueOf(position));

      // The checked state is rebuilt from the set on each bind, because a recycled holder still
      // carries the previous row's state.
      if (checkPositionlist != null) {
        ((Item2ViewHolder) holder).singleCheck.setChecked(
            checkPositionlist.contains(Integer.valueOf(position)), false);
      } else {
        ((Item2ViewHolder) holder).singleCheck.setChecked(false, false);
      }

      // Each song row bind refreshes the header's collect label and icon from
      // hearderBean.isCollect(), choosing the collected or the plain text and drawable.
      if (hearderBean.isCollect()) {
        collect.setText(StringTools.getString(context, R.string.song_list_collected));
        Drawable img =
            context.getResources().getDrawable(R.drawable.ic_slist_collect_white_select);
        collect.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
      } else {
        collect.setText(StringTools.getString(context, R.string.act_song_list_collect));
        Drawable img = context.getResources().getDrawable(R.drawable.ic_slist_collect_white);
        collect.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
      }
      collect.setTypeface(typeface);

      // On each bind in manage mode, add and download are checked again against the current
      // selection.
      if (isManage) {
        hasSelectedItem(add, download);
      }

      ((Item2ViewHolder) holder).singleCheck.setOnCheckedChangeListener(
          new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
              // Example: with {3, 5} selected, unchecking row 5 removes it and leaves {3};
              // unchecking row 3 then finds size 1 and clears the set, so hasSelectedItem disables
              // add and download.
              if (isChecked) {
                if (!checkPositionlist.contains(((Item2ViewHolder) holder).singleCheck.getTag())) {
                  checkPositionlist.add(position);
                  hasSelectedItem(add, download);
                }
              } else {
                if (checkPositionlist.contains(((Item2ViewHolder) holder).singleCheck.getTag())) {
                  if (checkPositionlist.size() < 2) {
                    checkPositionlist.clear();
                  } else {
                    checkPositionlist.remove(position);
                  }
                  hasSelectedItem(add, download);
                }
              }
            }
          });

      ((Item2ViewHolder) holder).itemBg.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // In manage mode a tap only flips the checkbox; outside it, the tap plays the row or
          // opens the player.
          if (isManage) {
            if (((Item2ViewHolder) holder).singleCheck.isChecked()) {
              ((Item2ViewHolder) holder).singleCheck.setChecked(false);
            } else {
              ((Item2ViewHolder) holder).singleCheck.setChecked(true);
            }
          } else {
            // Opens the player only when the tapped row's id equals playid and the stored
            // song list is not empty. Otherwise playback starts from this row.
            if (bean.getId().equals(playid)
                && DbHelper.selectSongList().size() > 0) {
              goPlayAct();
            } else {
              AppTools.playSomeAudio((BaseActivity) context, mData, position, "2");
            }
          }
        }
      });

      ((Item2ViewHolder) holder).singleHandle.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Hands the row index and its song to the host's nowItem.
          onItemExpandListener.nowItem(position, mData.get(position));
        }
      });
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Only position 0 is the header; every other position is a song row backed by mData at the
    // same index.
    return position == 0 ? ITEM_TYPE.ITEM1.ordinal() : ITEM_TYPE.ITEM2.ordinal();
  }

  @Override
  public int getItemCount() {
    // The count includes mData's index-0 entry, because the header row takes that slot.
    return mData == null ? 0 : mData.size();
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    // The bus subscription ends when the list lets go of this adapter: a new adapter or a closed screen.
    rxSbscription.dispose();
  }

  /**
   * Undoes the button changes made by the allManage click except for play-all, which the bus
   * handler restores itself.
   */
  private void handleView() {
    add.setVisibility(View.GONE);
    collect.setVisibility(View.VISIBLE);
    share.setEnabled(true);
    share.setAlpha(1);
  }

  private void setCheckList() {
    // Starts at 1 so the header slot is never selected; for six entries this adds 1 through 5.
    for (int i = 1; i < mData.size(); i++) {
      checkPositionlist.add(i);
    }
  }

  /**
   * Returns the checked songs in HashSet iteration order, which need not match row order.
   */
  public ArrayList<SongListModel.DataBean> getSelectData() {
    ArrayList<SongListModel.DataBean> selectData = new ArrayList<>();
    for (int id : checkPositionlist) {
      selectData.add(mData.get(id));
    }
    return selectData;
  }

  /**
   * Skips songs whose id StringTools.isNull flags and parses the rest as integers, so a
   * non-numeric id throws NumberFormatException; ids "12" and "7" give "[12,7]" or "[7,12]"
   * depending on the set's order.
   */
  public String getSelectIds() {
    List<Integer> data = new ArrayList<>();
    for (int i : checkPositionlist) {
      if (!StringTools.isNull(mData.get(i).getId())) {
        data.add(Integer.valueOf(mData.get(i).getId()));
      }
    }
    return new JSONArray(data).toString();
  }

  /**
   * Rows pick this value up only when they are next bound, because nothing here refreshes them.
   */
  public void setPlayid(String playid) {
    this.playid = playid;
  }

  /**
   * Opens PlayingActivity and passes Constant.isPlay as "player_status".
   */
  public void goPlayAct() {
    Intent intent = new Intent(context, PlayingActivity.class);
    intent.putExtra("player_status", Constant.isPlay);
    context.startActivity(intent);
  }

  /**
   * Enables add and download at full alpha when anything is selected and otherwise disables them
   * at enableAlpha; every call passes the static header buttons.
   */
  private void hasSelectedItem(View add, View download) {
    LogTools.show("当前选中集合", "" + checkPositionlist.size());
    if (checkPositionlist.size() > 0) {
      add.setEnabled(true);
      download.setEnabled(true);
      download.setAlpha(1f);
      add.setAlpha(1f);
    } else {
      add.setEnabled(false);
      download.setEnabled(false);
      download.setAlpha(enableAlpha);
      add.setAlpha(enableAlpha);
    }
  }

  /**
   * Collects mData from clickPos to the end: clickPos 3 on five entries gives indexes 3 and 4, and
   * a clickPos past the end gives an empty list.
   */
  private static ArrayList<SongListModel.DataBean> getBehindSongList(int clickPos) {
    ArrayList<SongListModel.DataBean> bList = new ArrayList<>();
    for (int i = 0; i < mData.size(); i++) {
      if (i >= clickPos) {
        bList.add(mData.get(i));
      }
    }
    return bList;
  }

  /**
   * The host activity implements this: nowItem handles a tap on a row's handle, and allManage
   * handles the header's manage button.
   */
  public interface OnItemExpandListener {
    void nowItem(int position, SongListModel.DataBean dataBean);

    void allManage();
  }
}
