/*
 * Shows one paged, filterable content list described by the SPMoreModel passed in as the "more"
 * param. setupView builds a list with pull-to-refresh and load-more, then calls loadFilter. When
 * the source defines a filter, loadFilter fetches categories and loadFilterView builds the filter
 * strip before making the first request. Otherwise loadFilter requests the first page directly.
 * loadData replaces the list with page one, and onLoadMore appends the next page; the page and
 * total_page fields carry paging state between them. The filter, order and book-type callbacks
 * write the new choice into moreSource and call loadData again.
 */
package cn.dalvetor.music.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPAnimate;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPBookCollection;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPMoreModel;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPMovieCollection;
import cn.dalvetor.music.model.SPOrder;
import cn.dalvetor.music.model.SPPlaylist;
import cn.dalvetor.music.model.SPShortVideoList;
import cn.dalvetor.music.model.SPSong;
import cn.dalvetor.music.model.SPViewModel;
import cn.dalvetor.music.view.common.SPFilterView;
import cn.dalvetor.music.view.common.SPLoading;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 更多列表页面
 */
public class SPMoreFragment extends SPBaseFragment implements SPRecyclerView.Listener<SPViewModel>, SPFilterView.OnFilterListener {

    //更多查询数据源
    SPMoreModel moreSource;
    //更多列表控件，内部有加载更多列表数据
    SPRecyclerView recyclerView;
    //当前页数
    int page = 1;
    //总页数
    int total_page = 1;
    LinkedTreeMap<String, String> param;
    //可选过滤器，选择指定排序的列表数据
    SPFilterView filterView;
    //所属的标签页
    public SPMoreTabFragment tabFragment;

    @Override
    public void setupView() {
        super.setupView();

        // moreSource is used later without a null check, so the caller has to set the "more" param
        // before this fragment is set up.
        moreSource = (SPMoreModel) getParam(SPMoreModel.class, "more");
        // Any non-null value hides the top bar. The tab host passes "true" here for each of its
        // pages.
        String pure = getParam("pure");

        //1. 初始化recyclerView控件，附加到当前视图
        recyclerView = new SPRecyclerView(getContext(), true, 12);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                //当滑动停止时根据当前scrollY刷新fiterButton位置

                if (filterView != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int scrollY = rv.computeVerticalScrollOffset();
                    if (scrollY > 300) {
                        if (!filterView.hidden) {
                            SPAnimate.init(filterView).moveVertically(-SPUtils.px2dp(filterView.getHeight())).run(100);
                            filterView.hidden = true;
                        }
                    } else {
                        if (filterView.hidden) {
                            SPAnimate.init(filterView).moveVertically(0).run(100);
                            filterView.hidden = false;
                        }
                    }
                }
            }
        });
        view.addViews(recyclerView);

        //2. 布局子元素（样式布局）
        if (pure == null) {
            //显示顶部标题栏的情况
            addTopBar(moreSource.name);
            // With a title bar the list starts 10 below it. In pure mode the list fills the view
            // and has 10 of bottom padding instead.
            SPDPLayout.init(recyclerView).topToBottomOf(topBar, 10).widthMatchParent().bottomToBottomOf(view).heightMatchConstraint().padding(5, 0, 5, 0);
        } else {
            //不显示顶部标题栏的情况
            SPDPLayout.init(recyclerView).widthMatchParent().heightMatchParent().padding(5, 0, 5, 10);
        }

        //3. load filter data
        loadFilter();
    }

    //3.5 load extra filter data
    public void loadFilter() {
        // filter holds one or more parent category ids separated by "|". A single request fetches
        // their child categories in ascending order.
        if (moreSource.filter != null) {
            SPApi.post(SPCategory.class, "category@category.all")
                    .addParam("order[order]", "ASC")
                    .addParam("filter[parent_id]", moreSource.filter)
                    .onAll((models) -> {
                        loadFilterView(models);
                    });
        } else {
            loadData();
        }
    }

    //3.6 load extra filter data view
    public void loadFilterView(ArrayList<SPCategory> filterModels) {


        //1. 解析获得所有过滤规则，创建componentList
        HashMap<Integer, ArrayList<SPCategory>> relations = new HashMap<Integer, ArrayList<SPCategory>>();
        // Groups categories by parent_id and gives each new group a synthetic leading "all" entry
        // with id -1, selected by default. For example, parents 5 and 7 with children 11, 12 and
        // 21 give {5: [all, 11, 12], 7: [all, 21]}.
        for (SPCategory c: filterModels) {
            if (relations.get(c.parent_id) == null) {
                relations.put(c.parent_id, new ArrayList<>());
                //创建全部规则
                SPCategory all = new SPCategory();
                all.id = -1;
                all.name = SPUtils.getString(R.string.all);
                all.selected = true;
                all.parent_id = c.parent_id;
                relations.get(c.parent_id).add(all);
            }
            if (moreSource.filterSelected != null) {
                // filterSelected must hold an integer string, or parseInt throws
                // NumberFormatException. It is cleared on its first match, so only one
                // preselection is applied and later loads do not apply it again.
                int selected = Integer.parseInt(moreSource.filterSelected);
                if (selected == c.id) {
                    c.selected = true;
                    //选中后清空，只生效一次
                    moreSource.filterSelected = null;

                    // Index 0 is always the synthetic "all" entry, because it is added when the
                    // group is created. Deselecting it leaves the matched category as the only
                    // selection in that group.
                    relations.get(c.parent_id).get(0).selected = false;
                }
            }
            relations.get(c.parent_id).add(c);
        }

        //2. 构造filterView并添加到当前视图
        Context context = SPUtils.getContext();
        // When no context is available this returns before the strip is built, so the first
        // loadData is also skipped.
        if (context == null) {
            return; //context destroyed, no need to update ui
        }
        filterView = new SPFilterView(context);
        filterView.setBackgroundColor(SPColor.background);
        view.addViews(filterView);
        //将topBar置于filterView之上
        topBar.bringToFront();
        SPDPLayout.init(filterView).widthMatchParent().topToBottomOf(topBar);
        //3. 为filterView设置过滤规则组件
        String[] parentIds = moreSource.filter.split("\\|");
        ArrayList<ArrayList<SPCategory>> components = new ArrayList<ArrayList<SPCategory>>();
        //添加book过滤条件
        if (moreSource.getApi().equals("vbook@book.list")) {
            components.add(bookTypes());
        }

        for (String id: parentIds) {
            components.add(relations.get(Integer.parseInt(id)));
        }

        components.add(orderFilters());

        filterView.setFilters(components);

        // Re-lays out the view so the strip added above is measured. Its height is read later when
        // the first page arrives.
        view.requestLayout();

        //设置过滤监听器
        filterView.setListener(this);
        //首次加载数据
        loadData();
    }

    /**
     * Book-type group, marked by parent_id -2. The "all" entry has id -1 and is preselected.
     */
    public ArrayList<SPCategory> bookTypes() {
        ArrayList<SPCategory> models = new ArrayList<SPCategory>();
        models.add(SPCategory.create(R.string.all).setId(-1).setParent_id(-2).setSelected(true));
        models.add(SPCategory.create(R.string.voice).setParent_id(-2));
        models.add(SPCategory.create(R.string.text).setParent_id(-2));
        models.add(SPCategory.create(R.string.voice_and_text).setParent_id(-2));
        return models;
    }

    /**
     * Order group, marked by parent_id -1. The preselected entry comes from moreSource.order:
     * "new" selects index 1, "top" index 2, "rand" index 3, and null or any other value index 0.
     */
    public ArrayList<SPCategory> orderFilters() {
        ArrayList<SPCategory> models = new ArrayList<SPCategory>();
        models.add(SPCategory.create(R.string.all).setId(-1).setParent_id(-1));
        models.add(SPCategory.create(R.string.order_new).setParent_id(-1));
        models.add(SPCategory.create(R.string.top).setParent_id(-1));
        models.add(SPCategory.create(R.string.rand).setParent_id(-1));

        if (moreSource.order != null) {
            if (moreSource.order.equals("new")) {
                models.get(1).selected = true;
            } else if (moreSource.order.equals("top")) {
                models.get(2).selected = true;
            } else if (moreSource.order.equals("rand")) {
                models.get(3).selected = true;
            } else {
                models.get(0).selected = true;
            }
        } else {
            models.get(0).selected = true;
        }
        return models;
    }

    //4. load moreSource data
    @Override
    public void loadData() {
        super.loadData();
        if (filterView != null) {
            // Copies the strip's current selection onto moreSource before the request parameters
            // are built from it.
            moreSource.filterNewSelected = filterView.getSelectedString();
        }

        SPLoading.getInstance(getContext()).show();
        // modelClass returns a generic type, so the raw Class cast lets the response be parsed
        // into the model class chosen by moreViewType.
        SPApi.post((Class) modelClass(moreSource), moreSource.getApi())
                .addParam(moreSource.getFilterParam())
                .onList((paginate) -> {
                    // With a strip present, setData first replaces the list with a single leading
                    // category item. Its viewHeight equals the strip's height in dp, and the page
                    // rows are then appended after it. Without a strip the page simply replaces
                    // the list.
                    if (filterView != null) {
                        SPCategory category = new SPCategory();
                        category.viewType = 1020;
                        category.viewHeight = (int) SPUtils.px2dp(filterView.getHeight());
                        category.viewColumn = -1;
                        recyclerView.adapter.setData(category);
                        recyclerView.adapter.addData(paginate.data, moreSource.moreViewType, moreSource.moreViewColumn);
                    } else {
                        recyclerView.adapter.setData(paginate.data, moreSource.moreViewType, moreSource.moreViewColumn);
                    }
                    // onLoadMore compares these two fields to decide whether another page exists.
                    page = paginate.current_page;
                    total_page = paginate.last_page;

                    // dateLoaded is an empty hook here. It runs after each first-page load.
                    dateLoaded();
                })
                .onComplete((response) -> {
                    // Ends the pull-to-refresh state and hides the loading overlay that loadData
                    // showed.
                    recyclerView.refreshComplete();
                    SPLoading.getInstance(getContext()).hide();
                });
    }

    public void dateLoaded() {

    }

    public void onShow() {
        super.onShow();
        //4.5配置暗状态栏
        SPUtils.darkStatusBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        onShow();
    }

    /**
     * Maps moreViewType to the model class that responses are parsed into; for example, 1042 gives
     * SPSong.class. The default branch also sets topOrderField to "view_count" on the passed
     * model, as a side effect.
     */
    public static <T> T modelClass(SPMoreModel more) {
        Class<?> clazz;
        switch (more.moreViewType) {
            case 1041:
                clazz = SPPlaylist.class;
                break;
            case 1042:
                clazz = SPSong.class;
                break;
            case 1006:
                clazz = SPBook.class;
                break;
            case 1013:
                clazz = SPMovieCollection.class;
                break;
            case 1022:
                clazz = SPOrder.class;
                break;
            case 1025:
                clazz = SPShortVideoList.class;
                break;
            case 1043:
                clazz = SPBookCollection.class;
                break;
            default:
                clazz = SPMovie.class;
                more.topOrderField = "view_count";
                break;
        }
        return (T) clazz;
    }

    //5. 流式加载数据
    @Override
    public void onLoadMore(SPRecyclerView loadMoreView) {
        // Once page exceeds total_page, load-more ends without a request.
        if (page > total_page) {
            loadMoreView.loadMoreComplete();
        } else {
            // The next page is requested, and the response's current_page then overwrites page.
            if (filterView != null) {
                moreSource.filterNewSelected = filterView.getSelectedString();
            }

            SPApi.post((Class) modelClass(moreSource), moreSource.getApi())
                    .addParam(moreSource.getFilterParam())
                    .addParam("page", page + 1)
                    .onList((paginate) -> {
                        // Appends to the existing rows rather than replacing them. total_page is
                        // not updated here; it is only set by loadData.
                        loadMoreView.adapter.addData(paginate.data, moreSource.moreViewType, moreSource.moreViewColumn);
                        page = paginate.current_page;
                    })
                    .onComplete((response) -> loadMoreView.loadMoreComplete());
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page one through loadData, which replaces the whole list.
        loadData();
    }

    //6. 点击数据item
    @Override
    public void onItemClick(int position, SPViewModel viewModel) {
        // A song opens a local playlist built from every row in the adapter, starting at the
        // tapped position. The play-history API uses the recent title and id -1, and the song-list
        // API uses the liked title and id -2. A song from any other API does nothing. Any other
        // item type goes to the navigator.
        if (viewModel instanceof SPSong) {
            if (moreSource.moreApi.equals("music@song.play-history-list")) {
                //如果最近播放列表点击
                navigator.navigateTo(SPPlaylist.localFragment(
                        recyclerView.adapter.getData(),
                        position,
                        SPUtils.getString(R.string.recently_song),
                        -1));
            } else if (moreSource.moreApi.equals("music@song.list")) {
                navigator.navigateTo(SPPlaylist.localFragment(
                        recyclerView.adapter.getData(),
                        position,
                        SPUtils.getString(R.string.liked_song),
                        -2));
            }
        } else {
            navigator.onItemClick(position, viewModel);
        }
    }

    //可选过滤器回掉内容
    @Override
    public void onFilter(String filterId) {
        // filterId is ignored, because loadData reads the full selection from filterView itself.
        loadData();
    }

    //排序过滤器回调
    @Override
    public void onOrder(SPConstant.OrderType orderType) {
        // Top, New and Rand set the same strings that orderFilters checks. Any other OrderType
        // value stores orderType but leaves order unchanged.
        moreSource.orderType = orderType;
        switch (orderType) {
            case Top: {
                moreSource.order = "top";
                break;
            }
            case New: {
                moreSource.order = "new";
                break;
            }
            case Rand: {
                moreSource.order = "rand";
                break;
            }
        }

        loadData();
    }

    @Override
    public void onBookType(SPConstant.BookType bookType) {
        // Stores the chosen book type on moreSource, then reloads page one so the request uses it.
        moreSource.bookType = bookType;
        loadData();
    }
}
