/*
 * Lists hot search tags. initView asks SearchHotTagPresenter for tags using the stored user's id,
 * or "0" when no user info parses, and setHotTag fills the tag container when the answer arrives.
 * A tag tap shows the host's loading view and passes the tag text to the OnSearchTagListener.
 * SearchActivity implements that listener and sets it right after adding this fragment. The host
 * must be a BaseActivity.
 */
package cn.dalvetor.music.ui.SearchAcitvity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dalvetor.music.R;
import cn.dalvetor.music.Tools.FontTools;
import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Widgets.TagView.TagContainerLayout;
import cn.dalvetor.music.Widgets.TagView.TagView;
import cn.dalvetor.music.data.PreferManager;
import cn.dalvetor.music.mvp.SearchAct.ISearchTagFgView;
import cn.dalvetor.music.mvp.SearchAct.SearchHotTagPresenter;
import cn.dalvetor.music.mvp.SearchAct.SearchTagBean;
import cn.dalvetor.music.mvp.SearchAct.VoiceSearchBean;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;

public class SearchTagFragment extends BaseFragment implements ISearchTagFgView {
    @Bind(R.id.serch_fg_tag_view)
    TagContainerLayout serchFgTagView;
    @Bind(R.id.seatch_hot_title)
    TextView seatchHotTitle;
    private OnSearchTagListener onSearchTagListener;
    /**
     * Must be set before any tag is tapped, since onTagClick calls the listener directly.
     */
    public void setOnSearchTagListener(OnSearchTagListener onSearchTagListener) {
        this.onSearchTagListener = onSearchTagListener;
    }
    private SearchHotTagPresenter searchHotTagPresenter;
    private Typeface typeface;
    private BaseActivity rootActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.search_fg_tag, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        ChangeFonts((ViewGroup) getActivity().getWindow().getDecorView());
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.rootActivity = (BaseActivity) context;
    }

    @Override
    protected void lazyLoad() {

    }

    private void initView() {
        typeface = FontTools.getFont(getActivity());
        seatchHotTitle.setTypeface(typeface);
        searchHotTagPresenter = new SearchHotTagPresenter(this);
        // The stored user info is parsed into a UserModel with GsonUtil. When that yields null,
        // the request uses the id "0".
        UserModel userModel = GsonUtil.getBean(PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
        if (userModel !=null) {
            searchHotTagPresenter.getSearchHotTag(userModel.getData().getIdu());
        }else{
            searchHotTagPresenter.getSearchHotTag("0");
        }
        serchFgTagView.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Shows the loading view before handing off. SearchActivity.onSearchTagClick stops
                // it again, and the result fragment then shows its own while it loads.
                rootActivity.showLoadingView();
                onSearchTagListener.onSearchTagClick(text);
            }

            @Override
            public void onTagLongClick(int position, String text) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
    @Override
    public void setHotTag(SearchTagBean searchTagBean) {
        // The answer can arrive after onDestroyView has unbound the container; in that case it is
        // dropped.
        if (serchFgTagView !=null){
            serchFgTagView.setTags(searchTagBean.getData());
        }
    }

    /*
    标签点击回调
     */
    public interface OnSearchTagListener {
        /*
            搜索标签接口
         */
        void onSearchTagClick(String keyword);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void noData() {

    }

    @Override
    public void setVoice(VoiceSearchBean voice) {

    }

    @Override
    public void setVoiceKeyWord(String keyWord) {

    }
}
