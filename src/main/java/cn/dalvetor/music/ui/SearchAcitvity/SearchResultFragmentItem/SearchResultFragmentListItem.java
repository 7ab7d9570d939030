/*
 * Lists playlist search results from the fragment arguments in a vertical RecyclerView, highlights
 * the search keyword in each name, and opens SongListActivity for a tapped playlist. The list
 * mList backs a CommonAdapter, which calls onBindView to cache each row's views and onShowItem to
 * fill them by position.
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
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchListModel;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.SongListActivity.SongListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 搜索页面的结果的歌单的fragment的item项
 */
public class SearchResultFragmentListItem extends BaseFragment implements CommonAdapter.ICommonAdapter {
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    /**
     * The adapter is given this same list, so onShowItem and onItemClick index it by adapter
     * position.
     */
    private ArrayList<SearchListModel.Data.DataBean> mList = new ArrayList<>();
    private CommonAdapter adapter;
    private Typeface typeface;
    /**
     * initView replaces this with the "keyword" argument, which may be null. The highlight check
     * passes it through StringTools.isNull first.
     */
    private String keyword = "";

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
        mList.clear();
        // The "data_tag" value is cast without a check, and a missing entry makes addAll throw
        // NullPointerException. Clearing the list first stops the rows from doubling when the view
        // is recreated.
        mList.addAll((Collection<SearchListModel.Data.DataBean>) getArguments().getSerializable("data_tag"));
        adapter = new CommonAdapter<>(mList, R.layout.search_fg_result_list_item, this);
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
        // Caches the row's views by id for holder.getView in onShowItem. The holder also becomes
        // the row's click listener.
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
        title.setText(mList.get(position).getName());
        // Reads as the play label, the count and the times label, e.g. "<play> 42 <times>".
        playconunt.setText(StringTools.getString(getActivity(), R.string.play) + " " + mList.get(position).getPlay_count() + " " + StringTools.getString(getActivity(), R.string.times));
        title.setTypeface(typeface);
        playconunt.setTypeface(typeface);
        // getImage is cast to String, so an image value of any other type throws
        // ClassCastException.
        ImageTools.setImage(getActivity(), icon, ImageTools.getImagePath((String) mList.get(position).getImage(),"playlist","m"));
        if (!StringTools.isNull(keyword) && !StringTools.isNull(mList.get(position).getName()) && mList.get(position).getName().length() >= keyword.length()) {
            SpannableStringBuilder builder = new SpannableStringBuilder(title.getText().toString());
            ForegroundColorSpan buleSpan = new ForegroundColorSpan(getResources().getColor(R.color.primary_blue));
            // The match is case-sensitive and finds the first occurrence. For name "Rainy Jazz"
            // with keyword "Jazz", start_ is 6 and end is 10.
            int start_ = title.getText().toString().indexOf(keyword);
            int end;
            // Clamps end so the span never runs past the end of the name.
            if(keyword.length() + start_ > title.getText().toString().length()){
                end = title.getText().toString().length();
            }else {
                end = keyword.length() + start_;
            }
            // only highlight when the keyword occurs in the title
            if (start_ >= 0) {
                builder.setSpan(buleSpan, Math.abs(start_), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The builder replaces the text even when no span was set, so the name stays plain.
            title.setText(builder);
        }
    }

    @Override
    public void onItemClick(View parent, View v, int item) {
        Intent intent = new Intent(getActivity(),SongListActivity.class);
        // Converts the playlist bean to FindRecomdListModel.DataBeanX.DataBean by a JSON round
        // trip, so only fields whose JSON names match reach SongListActivity under "song_bean".
        intent.putExtra("song_bean",(Serializable) GsonUtil.getBean(GsonUtil.toJsonString(mList.get(item)), FindRecomdListModel.DataBeanX.DataBean.class));
        startActivity(intent);
    }
}
