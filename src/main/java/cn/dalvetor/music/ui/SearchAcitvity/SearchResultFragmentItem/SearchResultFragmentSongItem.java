/*
 * Lists song search results, taken from the fragment arguments, in a RecyclerView, and colours the
 * search keyword inside each title. The fragment is the CommonAdapter callback: onBindView caches
 * each row's text views, onShowItem fills them, and onItemClick handles taps. A tap may first ask
 * for consent to use mobile data, then goes to addMusicToList. That method posts the song on
 * RxBus, or for a priced song not yet bought offers a choice: play, or open the purchase screen.
 * The position field carries the tapped row from onItemClick to onActivityResult, which posts the
 * song once the purchase screen reports success.
 */
package cn.dalvetor.music.ui.SearchAcitvity.SearchResultFragmentItem;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchSongModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;

import java.util.ArrayList;
import java.util.Collection;

public class SearchResultFragmentSongItem extends BaseFragment implements CommonAdapter.ICommonAdapter {
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    /**
     * Built over mSong with this fragment as its callback, so the adapter's row count and this
     * fragment's row lookups share one list.
     */
    private CommonAdapter adapter;
    private ArrayList<SearchSongModel.Data.DataBean> mSong = new ArrayList<SearchSongModel.Data.DataBean>();
    private Typeface typeface;
    private String keyword = "";//搜索结果高亮的关键词
    /**
     * Set on every tap so that onActivityResult can find the song again after the purchase screen
     * returns.
     */
    private int position=0;//购买点的position

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_fg_result_item, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    /**
     * Needs an arguments bundle holding "keyword" and a serializable collection under "data_tag";
     * a missing bundle or a null collection throws here. Must run after ButterKnife.bind, because
     * it uses homeFgFindList.
     */
    private void initView() {
        typeface = FontTools.getFont(getActivity());
        keyword = getArguments().getString("keyword");
        // Clearing first keeps the list from doubling if the view is created again for the same
        // fragment instance.
        mSong.clear();
        mSong.addAll((Collection<? extends SearchSongModel.Data.DataBean>) getArguments().getSerializable("data_tag"));
        adapter = new CommonAdapter(mSong, R.layout.search_fg_result_song_list_item, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        homeFgFindList.setLayoutManager(layoutManager);
        if (null != adapter) {
            homeFgFindList.setAdapter(adapter);
        }
    }


    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onBindView(View rootView, SparseArray<View> resID_view, CommonAdapter.ViewHolder holder) {
        resID_view.put(R.id.search_result_song_item_name, rootView.findViewById(R.id.search_result_song_item_name));
        resID_view.put(R.id.search_result_song_item_singer_name, rootView.findViewById(R.id.search_result_song_item_singer_name));
        rootView.setOnClickListener(holder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, final int item) {
        final TextView songName = (TextView) holder.getView(R.id.search_result_song_item_name);
        songName.setText(mSong.get(item).getTitle());
        TextView singerName = (TextView) holder.getView(R.id.search_result_song_item_singer_name);
        singerName.setText(mSong.get(item).getSinger_name());

        songName.setTypeface(typeface);
        singerName.setTypeface(typeface);

        //如果是搜索的结果展示那么就把关键词的文字高亮显示
        if (!StringTools.isNull(keyword) && !StringTools.isNull(mSong.get(item).getTitle()) && mSong.get(item).getTitle().length() >= keyword.length()) {
            SpannableStringBuilder builder = new SpannableStringBuilder(songName.getText().toString());
            ForegroundColorSpan buleSpan = new ForegroundColorSpan(getResources().getColor(R.color.primary_blue));
            // Example: title "Hello World" and keyword "World" give start 6 and end 11, which
            // equals the length, so characters 6 to 10 turn primary_blue. If the keyword is
            // absent, start is -1, the check fails, and the title is set back with no span.
            int start = songName.getText().toString().indexOf(keyword);
            int end = (start + keyword.length()) > songName.getText().toString().length() ? songName.getText().toString().length() : (start + keyword.length());
            if (start >= 0 && Math.abs(start) < end && songName.getText().toString().length() > start && songName.getText().toString().length() >= end) { //start小于end
                builder.setSpan(buleSpan, Math.abs(start), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            songName.setText(builder);
        }
    }

    @Override
    public void onItemClick(View rootView, View view, final int item) {
        // Saved before either dialog opens, because the purchase result arrives later in a
        // separate callback.
        position=item;
        final MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
        mMaterialDialog.setTitle(StringTools.getString(getActivity(), R.string.wifi_open_title))
                .setMessage(StringTools.getString(getActivity(), R.string.wifi_open_content))
                .setPositiveButton(StringTools.getString(getActivity(), R.string.wifi_open_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PreferManager.getInstance(getActivity()).setWifiState(true);//设置不再询问；
                        addMusicToList(item);
                        mMaterialDialog.dismiss();
                    }
                })
                .setNegativeButton(StringTools.getString(getActivity(), R.string.dialog_login_cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                });
        // The dialog shows only off wifi and before the user has agreed once. Accepting stores the
        // wifi flag, so later taps go straight to addMusicToList.
        if (!AppTools.isWifi(getActivity()) && !PreferManager.getInstance(getActivity()).getWifiState()) {
            mMaterialDialog.show();
        } else {
            addMusicToList(item);
        }
    }

    private void addMusicToList(final int item) {
        // Converts the search item into the song-list model by a JSON round trip, so only fields
        // whose JSON names match carry over.
        final SongListModel.DataBean dataBean = GsonUtil.getBean(GsonUtil.toJsonString(mSong.get(item)), SongListModel.DataBean.class);
        // Price must be integer text or Integer.valueOf throws. A price of "0", or an is_purchased
        // of 1 or more, skips the dialog and posts at once.
        if (!StringTools.isNull(mSong.get(item).getPrice()) && Integer.valueOf(mSong.get(item).getPrice()) > 0 && mSong.get(item).getIs_purchased() < 1) {
            final MaterialDialog notFreeMusic = new MaterialDialog(getActivity());
            notFreeMusic.setMessage(StringTools.getString(getActivity(), R.string.buy_music_tips))
                    .setPositiveButton(StringTools.getString(getActivity(), R.string.act_recorder_play), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The play choice posts the same message code, but its index is the
                            // stored song list size minus two, not the tapped row.
                            RxBus.getInstance().post(new MutilMessage(1541, dataBean, DbHelper.selectSongList().size() - 2));
                            notFreeMusic.dismiss();
                        }
                    })
                    .setNegativeButton(StringTools.getString(getActivity(), R.string.my_vip_buy_txt), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), UserBuyActivity.class);
                            VipInfoModel.DataBean.ProductsBean data = new VipInfoModel.DataBean.ProductsBean();
                            data.setTitle(mSong.get(item).getTitle());
                            data.setTotalFee(mSong.get(item).getPrice());
                            data.setProduct_id(mSong.get(item).getId());
                            // The purchase screen receives the song's title, price and id as
                            // product info, with buy type "2".
                            intent.putExtra("buy_type", "2");
                            intent.putExtra("product_info", data);
                            // Started from this fragment, so the result comes back to its
                            // onActivityResult, which checks request code 1111.
                            startActivityForResult(intent, 1111);
                            notFreeMusic.dismiss();
                        }
                    });
            notFreeMusic.show();
        } else {
            // Free or already bought songs are posted immediately, with the tapped row index.
            RxBus.getInstance().post(new MutilMessage(1541, dataBean, item));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1234 for request 1111 replays the song; any other result leaves
        // everything unchanged.
        if (requestCode == 1111 && resultCode == 1234) {
            //在列表里播放音乐
            final SongListModel.DataBean dataBean = GsonUtil.getBean(GsonUtil.toJsonString(mSong.get(position)), SongListModel.DataBean.class);
            RxBus.getInstance().post(new MutilMessage(1541, dataBean, position));
        }
    }
}
