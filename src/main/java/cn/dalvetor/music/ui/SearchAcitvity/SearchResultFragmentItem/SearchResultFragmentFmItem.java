/*
 * Shows radio search results that arrive through the fragment arguments, one row per item with
 * cover image, name and play count, and tints the first match of the search keyword in each name
 * blue. The fragment is its own CommonAdapter callback: onBindView stores a row's child views in
 * the holder, onShowItem fills them for a position, and onItemClick opens FmDetailActivity for the
 * tapped item. The list is filled once in onCreateView, and lazyLoad does nothing.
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
import cn.dalvetor.music.Tools.ImageTools;
import cn.dalvetor.music.Tools.StringTools;
import cn.dalvetor.music.adapter.CommonAdapter;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchFmModel;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 描述: 搜索结果电台
 */
public class SearchResultFragmentFmItem extends BaseFragment implements CommonAdapter.ICommonAdapter{
  @Bind(R.id.home_fg_find_list) RecyclerView homeFgFindList;
  private CommonAdapter adapter;
  /**
   * Backs the adapter and is also read by position in onShowItem and onItemClick, so row positions
   * index straight into it.
   */
  private ArrayList<SearchFmModel.Data.DataBean> mFm = new ArrayList<>();
  private Typeface typeface;
  /**
   * An empty or null keyword turns off highlighting in onShowItem.
   */
  private String keyword = "";
  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.search_fg_result_item, container, false);
    ButterKnife.bind(this, view);
    initView();
    typeface = FontTools.getFont(getActivity());
    return view;
  }

  private void initView() {
    keyword = getArguments().getString("keyword");
    mFm.clear();
    // The arguments must carry a serializable collection under "data_tag"; if it is missing,
    // addAll receives null and throws. Clearing first keeps a repeated onCreateView from doubling
    // the rows.
    mFm.addAll((Collection<? extends SearchFmModel.Data.DataBean>) getArguments().getSerializable("data_tag"));
    adapter = new CommonAdapter<>(mFm, R.layout.search_fg_result_list_item, this);
    homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    if (adapter != null) {
      homeFgFindList.setAdapter(adapter);
    }
  }

  @Override protected void lazyLoad() {

  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }

  @Override public void onBindView(View rootView, SparseArray<View> holder, CommonAdapter.ViewHolder viewHolder) {
    holder.put(R.id.search_result_list_title, rootView.findViewById(R.id.search_result_list_title));
    holder.put(R.id.search_result_list_icon, rootView.findViewById(R.id.search_result_list_icon));
    holder.put(R.id.search_result_list_playcount, rootView.findViewById(R.id.search_result_list_playcount));
    // The view holder is the click listener for the whole row, not for one child view.
    rootView.setOnClickListener(viewHolder);
  }

  @Override public void onShowItem(CommonAdapter.ViewHolder holder, int position) {
    ImageView icon = (ImageView) holder.getView(R.id.search_result_list_icon);
    TextView title = (TextView) holder.getView(R.id.search_result_list_title);
    TextView playconunt = (TextView) holder.getView(R.id.search_result_list_playcount);
    title.setTypeface(typeface);
    playconunt.setTypeface(typeface);
    title.setText(mFm.get(position).getName());
    // Joins the play label, the count and the times label with single spaces, for example "<play>
    // 120 <times>".
    playconunt.setText(StringTools.getString(getActivity(), R.string.play) + " " + mFm.get(position).getPlay_count() + " " + StringTools.getString(getActivity(), R.string.times));
    ImageTools.setImage(getActivity(), icon, ImageTools.getImagePath(mFm.get(position).getImage(), "radio", "m"));
    if (!StringTools.isNull(keyword)) {
      // A name shorter than the keyword cannot contain it, so it is left as plain text.
      if (!StringTools.isNull(mFm.get(position).getName()) && mFm.get(position).getName().length() >= keyword.length()) {

        SpannableStringBuilder holderText = new SpannableStringBuilder(title.getText().toString());
        ForegroundColorSpan buleSpan = new ForegroundColorSpan(getResources().getColor(R.color.primary_blue));

        // indexOf is case-sensitive and finds only the first match; it gives -1 when the keyword
        // is absent.
        int indexs = title.getText().toString().indexOf(keyword);
        int indexe = 0;

        // Keeps the span end inside the title. With indexs at -1, indexe becomes keyword.length()
        // - 1, which the check below rejects.
        if (keyword.length() + indexs > title.getText().toString().length()) {
          indexe = title.getText().toString().length();
        } else {
          indexe = keyword.length() + indexs;
        }
        // 只高亮标题中实际出现的关键字
        if (indexs >= 0 && Math.abs(indexs) < indexe && title.getText().toString().length() > indexs && title.getText().toString().length() >= indexe) {
          // For the name "Night Jazz FM" and the keyword "Jazz", indexs is 6 and indexe is 10, so
          // characters 6 to 9 turn blue. With no match, no span is set, but the title is still
          // replaced by the unstyled builder.
          holderText.setSpan(buleSpan, Math.abs(indexs), indexe,
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        title.setText(holderText);
      }
    }
  }

  /**
   * The id goes to FmDetailActivity as the "fm_id" extra.
   */
  @Override public void onItemClick(View rootView, View view, int position) {
    Intent intent = new Intent(getActivity(),FmDetailActivity.class);
    intent.putExtra("fm_id",mFm.get(position).getId());
    getActivity().startActivity(intent);
  }
}
