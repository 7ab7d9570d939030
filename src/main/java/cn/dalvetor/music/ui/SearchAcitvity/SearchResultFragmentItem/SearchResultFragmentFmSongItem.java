/*
 * Lists song search results from the fragment arguments in a vertical RecyclerView and highlights
 * the search keyword in each title. The list mFmSong backs a CommonAdapter, which calls onBindView
 * to cache each row's views and onShowItem to fill them. When a row is tapped, the code may first
 * ask the user to allow playback off Wi-Fi. It then posts the song on RxBus with code 1541, or,
 * for a priced song that has not been bought, offers to play it or to open UserBuyActivity. The
 * tapped row is kept in position so that onActivityResult can post that song after a purchase.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.RxJava.MutilMessage;
import cn.dalvetor.music.RxJava.RxBus;
import cn.dalvetor.music.Tools.AppTools;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.Widgets.MaterialDialog;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.data.DB.DbHelper;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchFmSongModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.UserActivites.UserBuyActivity;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 搜索页面的结果的收听song的fragment的item项
 */
public class SearchResultFragmentFmSongItem extends BaseFragment implements CommonAdapter.ICommonAdapter {
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    /**
     * The adapter is given this same list, so onShowItem and the click handlers index it by
     * adapter position.
     */
    private ArrayList<SearchFmSongModel.Data.DataBean> mFmSong = new ArrayList<>();
    private CommonAdapter adapter;
    private Typeface typeface;
    /**
     * initView replaces this with the "keyword" argument, which may be null. The highlight check
     * passes it through StringTools.isNull before it is used.
     */
    private String keyword= "";
    /**
     * The last tapped row. onActivityResult reads it, so onItemClick must set it before
     * UserBuyActivity is started.
     */
    private int position = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_fg_result_item,container,false);
        // Binding must come before initView, because initView uses homeFgFindList.
        ButterKnife.bind(this,rootView);
        initView();
        return rootView;
    }

    @Override
    protected void lazyLoad() {

    }

    private void initView() {
        typeface = FontTools.getFont(getActivity());
        // The creator must supply arguments holding "keyword" and "data_tag". Without arguments,
        // getArguments() returns null and this line throws NullPointerException.
        keyword = getArguments().getString("keyword");
        mFmSong.clear();
        // The "data_tag" value is cast to a DataBean collection without a check. A missing entry
        // makes addAll throw NullPointerException. Clearing the list first stops the rows from
        // doubling when the view is recreated.
        mFmSong.addAll((Collection<SearchFmSongModel.Data.DataBean>) getArguments().getSerializable("data_tag"));
        adapter = new CommonAdapter<>(mFmSong, R.layout.search_fg_result_list_item, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        if (adapter != null) {
            homeFgFindList.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets homeFgFindList to null, so the list view must not be used after this.
        ButterKnife.unbind(this);
    }

    @Override
    public void onBindView(View view, SparseArray<View> subViews, CommonAdapter.ViewHolder holder) {
        // Caches the row's views by id, so onShowItem can fetch them through holder.getView. The
        // holder also becomes the row's click listener.
        subViews.put(R.id.search_result_list_title, view.findViewById(R.id.search_result_list_title));
        subViews.put(R.id.search_result_list_icon, view.findViewById(R.id.search_result_list_icon));
        subViews.put(R.id.search_result_list_playcount, view.findViewById(R.id.search_result_list_playcount));
        view.setOnClickListener(holder);
    }

    @Override
    public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.search_result_list_icon);
        TextView title = (TextView) holder.getView(R.id.search_result_list_title);
        TextView playconunt = (TextView) holder.getView(R.id.search_result_list_playcount);
        title.setText(mFmSong.get(position).getTitle());
        // Shows the liked_count label, a space and the like count, e.g. "<label> 12".
        playconunt.setText(StringTools.getString(getActivity(), R.string.liked_count) + " " + mFmSong.get(position).getLikes());
        title.setTypeface(typeface);
        playconunt.setTypeface(typeface);
        ImageTools.setImage(getActivity(), icon, ImageTools.getImagePath(mFmSong.get(position).getArt(),"media","m"));
        // Highlighting needs a non-empty keyword and a title at least as long as the keyword.
        // Otherwise the title is left plain.
        if (!StringTools.isNull(keyword) && !StringTools.isNull(mFmSong.get(position).getTitle()) && mFmSong.get(position).getTitle().length() >= keyword.length()) {
            SpannableStringBuilder builder = new SpannableStringBuilder(title.getText().toString());
            ForegroundColorSpan buleSpan = new ForegroundColorSpan(getResources().getColor(R.color.primary_blue));
            // String.indexOf is case-sensitive and returns the first match. For title "Blue Moon",
            // keyword "Moon" gives start 5, but "moon" gives -1.
            int start = title.getText().toString().indexOf(keyword);
            int end;
            // Clamps end to the title length. For "Blue Moon" with start 5, end is 9, which is the
            // full length.
            if(keyword.length() + start > title.getText().toString().length()){
                end = title.getText().toString().length();
            }else {
                end = keyword.length() + start;
            }
            // A missed keyword is rejected here. For example, "Jazz" with keyword "Rock" gives
            // start -1 and end 3, so no span is set, but the plain builder text is still set
            // below.
            if(start >= 0 && start<end && title.getText().toString().length()>start && title.getText().toString().length()>=end){
                builder.setSpan(buleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            title.setText(builder);
        }
    }

    @Override
    public void onItemClick(View parent, View v, final int item) {
        position = item;
        MaterialDialog mMaterialDialog = new MaterialDialog(getActivity());
        mMaterialDialog.setTitle(StringTools.getString(getActivity(), R.string.wifi_open_title))
                .setMessage(StringTools.getString(getActivity(), R.string.wifi_open_content))
                .setPositiveButton(StringTools.getString(getActivity(), R.string.wifi_open_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Accepting saves the Wi-Fi preference as true, so later taps skip this
                        // dialog. Cancelling adds nothing.
                        PreferManager.getInstance(getActivity()).setWifiState(true);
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
        // The dialog appears only when AppTools.isWifi is false and the preference has not been
        // accepted. Otherwise the song is added at once.
        if (!AppTools.isWifi(getActivity())&& !PreferManager.getInstance(getActivity()).getWifiState()) {
            mMaterialDialog.show();
        } else {
            addMusicToList(item);
        }
    }


    /**
     * 加入歌单
     */
    private void addMusicToList(final int item) {
        // Converts the search bean to SongListModel.DataBean by a JSON round trip, so only fields
        // whose JSON names match carry over.
        final SongListModel.DataBean dataBean = GsonUtil.getBean(GsonUtil.toJsonString(mFmSong.get(item)),SongListModel.DataBean.class);
        // The song is posted directly when its price fails StringTools.isNull, parses to zero or
        // less, or is_purchased is at least 1. For example, price "0" posts directly, while price
        // "3" with is_purchased 0 shows the dialog. A non-numeric price makes Integer.valueOf
        // throw NumberFormatException.
        if(StringTools.isNull(mFmSong.get(item).getPrice()) || Integer.valueOf(mFmSong.get(item).getPrice()) <= 0 || mFmSong.get(item).getIs_purchased() >= 1){
            RxBus.getInstance().post(new MutilMessage(1541, dataBean, item));
        }else {
            final MaterialDialog notFreeMusic = new MaterialDialog(getActivity());
            notFreeMusic.setMessage(StringTools.getString(getActivity(), R.string.buy_music_tips))
                    .setPositiveButton(StringTools.getString(getActivity(), R.string.act_recorder_play), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This button posts the bean with an index equal to DbHelper's song
                            // list size minus 2, not the row index. With 5 saved songs, the index
                            // is 3.
                            RxBus.getInstance().post(new MutilMessage(1541, dataBean, DbHelper.selectSongList().size() - 2));
                            notFreeMusic.dismiss();
                        }
                    })
                    .setNegativeButton(StringTools.getString(getActivity(), R.string.my_vip_buy_txt), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Describes the song to UserBuyActivity as a product: its title, its
                            // price as the total fee, its id as the product id, and buy_type "2".
                            // The result comes back under request code 1111.
                            Intent intent = new Intent(getActivity(), UserBuyActivity.class);
                            VipInfoModel.DataBean.ProductsBean data = new VipInfoModel.DataBean.ProductsBean();
                            data.setTitle(mFmSong.get(item).getTitle());
                            data.setTotalFee(mFmSong.get(item).getPrice());
                            data.setProduct_id(mFmSong.get(item).getId());
                            intent.putExtra("buy_type", "2");
                            intent.putExtra("product_info", data);
                            startActivityForResult(intent, 1111);
                            notFreeMusic.dismiss();
                        }
                    });
            notFreeMusic.show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1234 for request 1111 posts the song. The song is taken from position and
        // converted the same way as in addMusicToList.
        if(requestCode == 1111 && resultCode == 1234){
            SongListModel.DataBean dataBean = GsonUtil.getBean(GsonUtil.toJsonString(mFmSong.get(position)),SongListModel.DataBean.class);
            RxBus.getInstance().post(new MutilMessage(1541, dataBean, position));
        }
    }
}
