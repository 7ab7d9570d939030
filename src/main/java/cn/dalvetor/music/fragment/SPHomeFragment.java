package cn.dalvetor.music.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPMoreModel;
import cn.dalvetor.music.model.SPViewModel;

public class SPHomeFragment extends SPBaseFragment implements SPRecyclerView.Listener<SPViewModel> {
    SPRecyclerView recyclerView;
    SPCategory menu;
    /**
     * The page most recently requested or confirmed by the server. loadData resets it to 1
     * whenever a more model is found.
     */
    int page = 1;
    SPMoreModel moreModel;
    boolean firstLoadData;
    /**
     * Scroll state is forwarded only when this has been assigned.
     */
    SPIndexFragment indexFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.firstLoadData = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Calling onShow on every start reapplies the dark status bar each time the fragment
        // becomes visible.
        this.onShow();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.onHide();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onHide runs from both onPause and onStop, so it can run twice in a row when the fragment
        // is stopped.
        this.onHide();
    }

    @Override
    public void setupView() {
        super.setupView();

        this.recyclerView = new SPRecyclerView(this.getContext(), true, 12);
        // Load-more stays off until loadData finds a trailing SPMoreModel.
        this.recyclerView.setLoadMoreEnabled(false);
        this.recyclerView.setRefreshEnabled(true);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (indexFragment != null) {
                    // Any state other than idle, whether dragging or settling, tells indexFragment
                    // to stop page scrolling. Returning to idle releases it.
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        indexFragment.stopPageScroll(true);
                    } else {
                        indexFragment.stopPageScroll(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        this.recyclerView.setListener(this);
        this.view.addViews(recyclerView);
        SPDPLayout.init(this.recyclerView).widthMatchParent().heightMatchParent().padding(8, 0, 8, 70);
    }

    @Override
    public void loadData() {
        // The menu is read from the fragment parameters on every load, so a refresh uses the
        // current value.
        this.menu = this.getParam(SPCategory.class, "menu");

        SPApi.post(SPViewModel.class, "wechat@account.home-data")
                .addParam("config", this.menu.remark)
                .onAll(list -> {
                    // 如果有更多的数据
                    if (list.size() > 0 && list.get(list.size() - 1) != null && list.get(list.size() - 1) instanceof SPMoreModel) {
                        // Example: a reply of [A, B, More] stores More here, shrinks the list to
                        // [A, B] and resets page to 1.
                        this.moreModel = (SPMoreModel) list.get(list.size() - 1);
                        this.recyclerView.setLoadMoreEnabled(true);
                        list.remove(list.size() - 1);
                        // Resetting page to 1 makes the next onLoadMore request page 2.
                        this.page = 1;
                    }
                    this.recyclerView.adapter.setData(list);
                })
                .onComplete(response -> this.recyclerView.refreshComplete());
    }

    @Override
    public void onRefresh() {
        this.loadData();
    }

    @Override
    public void onItemClick(int i, SPViewModel model) {
        // Item taps are handled by the navigator rather than by this fragment.
        this.navigator.onItemClick(i, model);
    }

    @Override
    public void onShow() {
        super.onShow();
        SPUtils.darkStatusBar();
    }

    @Override
    public void onShow(boolean isSwitch) {
        super.onShow(isSwitch);
        // Runs the base handling, then onShow(), so the dark status bar is applied after a tab
        // switch too.
        this.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void onLoadMore(SPRecyclerView view) {
        // Without a more model, no request is made.
        if (this.moreModel != null) {
            // page is incremented before the request. Example: page 1 requests page 2. A reply
            // with last_page 5 and current_page 2 sets page to 2, while a reply with current_page
            // 5 ends paging.
            this.page++;
            SPApi.post(SPMoreFragment.modelClass(this.moreModel), this.moreModel.getApi())
                    .addParam(this.moreModel.getFilterParam())
                    .addParam("page", this.page)
                    .onList(paginate -> {
                        // The view type and column count come from the more model, so appended
                        // rows can use a different layout from the first page's rows.
                        view.adapter.addData(paginate.data, this.moreModel.moreViewType, this.moreModel.moreViewColumn);
                        if (paginate.last_page > paginate.current_page) {
                            this.page = paginate.current_page;
                        } else {
                            view.loadMoreComplete();
                            view.setLoadMoreEnabled(false);
                        }

                    }).onComplete(response -> view.loadMoreComplete());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
