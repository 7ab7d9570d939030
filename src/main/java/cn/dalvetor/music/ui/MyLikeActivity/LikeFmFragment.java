/*
 * Shows the current user's liked FM stations as a vertical list, with an empty-state view when
 * there are none. onAttach keeps the host as a BaseActivity. onCreateView binds the views, builds
 * the presenter, reads the stored user info into a UserModel and sets up an adapter over fmList.
 * On each onResume the list is cleared and, if a user was read, a loading view is shown and the
 * presenter is asked for that user's list; otherwise the login screen opens. The presenter answers
 * through getMyLikeFmList or noData, and both stop the loading view. The adapter calls back into
 * this fragment to cache row views, fill rows and handle row clicks.
 */
package cn.dalvetor.music.ui.MyLikeActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.adapter.RecyclerAdapter;
import cn.dalvetor.music.data.UserDataStore;
import cn.dalvetor.music.mvp.MyLikeActivites.IMyLikeFmFragmentView;
import cn.dalvetor.music.mvp.MyLikeActivites.MyLikeFmFragmentPresenter;
import cn.dalvetor.music.mvp.MyLikeActivites.MyLikeFmModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.Base.BaseFragment;
import cn.dalvetor.music.ui.FmActivity.FmDetailActivity;
import cn.dalvetor.music.util.FontUtil;
import cn.dalvetor.music.util.ImageLoader;
import cn.dalvetor.music.util.JsonUtils;
import cn.dalvetor.music.util.LoginUtils;

import java.util.ArrayList;

public class LikeFmFragment extends BaseFragment implements RecyclerAdapter.OnItemBindListener, IMyLikeFmFragmentView {
    @Bind(R.id.home_fg_find_list)
    RecyclerView homeFgFindList;
    @Bind(R.id.no_data)
    LinearLayout noData;
    private RecyclerAdapter adapter;
    private MyLikeFmFragmentPresenter presenter;
    private UserModel userModel;
    /**
     * The adapter holds this same list, so clear and addAll here change its rows once
     * notifyDataChanged runs.
     */
    private ArrayList<MyLikeFmModel.DataBean> fmList = new ArrayList<>();
    private BaseActivity baseActivity;
    @Bind(R.id.no_data_txt)
    TextView noDataTxt;
    private Typeface typeface;

    /**
     * The empty view starts visible and stays that way until a response with rows arrives.
     * userModel is null when the stored user info does not parse, and onResume then sends the user
     * to log in.
     */
    private void initViews() {

        typeface = FontUtil.getTypeface(getActivity());
        noDataTxt.setTypeface(FontUtil.getTypeface(getActivity()));
        presenter = new MyLikeFmFragmentPresenter(this);
        userModel= JsonUtils.fromJson( UserDataStore.getInstance(getActivity()).getUserInfo(),
                UserModel.class);
        adapter = new RecyclerAdapter<>(fmList, R.layout.fm_fg_list_normal, this);
        homeFgFindList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        homeFgFindList.setAdapter(adapter);
        noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindItemView(View parent, SparseArray<View> children, RecyclerAdapter.ViewHolder holder) {
        View icon = parent.findViewById(R.id.fm_hot_icon);
        View title = parent.findViewById(R.id.fm_hot_name);
        View detail = parent.findViewById(R.id.fm_hot_last_program_title);
        View count = parent.findViewById(R.id.fm_hot_subscribe_count);
        children.put(R.id.fm_hot_icon, icon);
        children.put(R.id.fm_hot_name, title);
        children.put(R.id.fm_hot_last_program_title, detail);
        children.put(R.id.fm_hot_subscribe_count, count);
        parent.setOnClickListener(holder);
    }

    @Override
    public void onItemClick(View parent, View view, final int position) {
        Intent intent=new Intent(getActivity(), FmDetailActivity.class);
        intent.putExtra("fm_id",fmList.get(position).getId());
        intent.putExtra("fm_like",true);
        intent.putExtra("is_my_collect",true);
        getActivity().startActivity(intent);
    }

    @Override
    public void bindItem(RecyclerAdapter.ViewHolder holder, final int position) {
        ImageView icon = (ImageView) holder.getView(R.id.fm_hot_icon);
        TextView title = (TextView) holder.getView(R.id.fm_hot_name);
        TextView detail = (TextView) holder.getView(R.id.fm_hot_last_program_title);
        TextView count = (TextView) holder.getView(R.id.fm_hot_subscribe_count);


        title.setTypeface(typeface);
        detail.setTypeface(typeface);
        count.setTypeface(typeface);
        MyLikeFmModel.DataBean mo = fmList.get(position);
        if (mo != null) {
            ImageLoader.display(getActivity(), icon,
                    ImageLoader.buildImageUrl(mo.getImage(), "radio", "small"));

            title.setText(mo.getName());
            detail.setText(mo.getLast_program_title());
            // Appending "" turns the subscriber count into text before setText.
            count.setText(mo.getSubscribe_count() + "");

        }

    }

    @Override
    public void getMyLikeFmList(MyLikeFmModel myLikeFmModel) {
        // The loading view is stopped for every response, including failures. Only a response with
        // rc 1 replaces the rows.
        baseActivity.stopLoadingView();
        // onDestroyView unbinds and sets noData to null. If the response arrives after that, this
        // return keeps it from touching views that are gone.
        if (noData == null) {
            return;
        }
        if (myLikeFmModel!=null&&myLikeFmModel.getRc()==1){
            fmList.clear();
            fmList.addAll(myLikeFmModel.getData());
            adapter.notifyDataChanged();
        }
        // onResume has already cleared the list, so a failed response or one with rc other than 1
        // leaves it empty and shows the empty view.
        if (fmList == null || fmList.size() < 1) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }

    }

    @Override
    protected void lazyLoad() {
        if (isVisible) {


        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mylike_fm_fg_layout, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userModel!=null) {
            fmList.clear();
            baseActivity.showLoadingView();
            presenter.getMyLikeFmList(userModel.getData().getIdu());
            adapter.notifyDataChanged();
        } else {
            LoginUtils.gotoLogin(getActivity());
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }


    @Override
    public void noData() {
        baseActivity.stopLoadingView();
    }

    /** This older list asks for no subscriptions. */
    @Override
    public void getSubcribeSinger(FindRecomdListModel.DataBeanX myrecordListModel) {
    }
}
