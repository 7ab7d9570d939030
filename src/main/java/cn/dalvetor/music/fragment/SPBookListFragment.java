package cn.dalvetor.music.fragment;

import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.view.common.SPLoading;

import com.google.gson.internal.LinkedTreeMap;

public class SPBookListFragment extends SPBaseFragment implements SPRecyclerView.Listener<SPBook> {
    SPRecyclerView recyclerView;
    String title;
    /**
     * These filters are sent with every request, both the initial load and each load-more.
     */
    LinkedTreeMap<String, String> param = new LinkedTreeMap<>();
    /**
     * Holds the server's current_page from the latest reply. It is 0 until the first load returns.
     */
    int page;

    @Override
    public void setupView() {
        super.setupView();
        this.recyclerView = new SPRecyclerView(this.getContext());
        this.recyclerView.setLoadMoreEnabled(true);
        this.recyclerView.setRefreshEnabled(true);
        this.recyclerView.setListener(this);
        this.view.addViews(this.recyclerView);
        // The top padding is the status bar height plus 50, which leaves room for the top bar. The
        // bottom padding is 70.
        SPDPLayout.init(this.recyclerView).widthMatchParent().heightMatchParent().padding(0, SPUtils.getStatusBarHeight(this.getContext()) + 50, 0, 70);
        // title must already be set at this point, because it is read here only once.
        this.addTopBar(this.title);
        this.loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        // No page parameter is sent, so a refresh always starts again from the server's default
        // page.
        SPApi.post(SPBook.class, "vbook@book.list")
                .addParam(this.param)
                .onList(paginate -> {
                    this.page = paginate.current_page;
                    // Re-enables load-more, which onLoadMore turns off at the last page, so a
                    // refresh lets paging resume.
                    this.recyclerView.setLoadMoreEnabled(true);
                    // setData replaces all rows, whereas onLoadMore appends with addData using the
                    // same view type 1006.
                    this.recyclerView.adapter.setData(paginate.data, 1006);
                })
                .onComplete(response -> {
                    this.recyclerView.refreshComplete();
                    // Hides the shared loading overlay whether the request succeeded or failed,
                    // since it runs in onComplete.
                    SPLoading.getInstance(this.getContext()).hide();
                });
    }

    @Override
    public void onRefresh() {
        this.loadData();
    }

    @Override
    public void onLoadMore(SPRecyclerView view) {
        // Requests the next page; page is then overwritten with the server's current_page from
        // the reply.
        SPApi.post(SPBook.class, "vbook@book.list")
                .addParam(this.param)
                .addParam("page", this.page + 1)
                .onList(paginate -> {
                    this.page = paginate.current_page;
                    view.adapter.addData(paginate.data, 1006);
                    // Example: with last_page 3, a reply whose current_page is 3 ends paging and
                    // disables load-more.
                    if (paginate.last_page <= paginate.current_page) {
                        view.loadMoreComplete();
                        view.setLoadMoreEnabled(false);
                    }
                })
                .onComplete(response -> view.loadMoreComplete());
    }
}
