/*
 * Runs the search screen: recent searches and banners as the default list, live suggestions while
 * typing, and full results once a search is submitted. The top bar's callbacks drive it. onChange
 * asks for suggestions and sets realTime. loadData, reached from onSearch or pull-to-refresh,
 * clears realTime, so suggestion replies that arrive later are dropped. History is one
 * comma-joined string under "search_history", newest first, read back through getSearchHistory.
 * Banners fetched once in setupView are cached in searchBanner and appended again each time
 * showDefaultContent rebuilds the list.
 */
package cn.dalvetor.music.fragment;

import android.view.View;
import android.widget.EditText;

import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPEditText;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBanner;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPViewModel;
import cn.dalvetor.music.view.common.SPLoading;
import cn.dalvetor.music.view.common.SPTopBar;

import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class SPSearchFragment extends SPBaseFragment implements SPRecyclerView.Listener<SPViewModel>, SPTopBar.Listener {

    @Override
    public void setupView() {
        super.setupView();
        // Starts outside suggestion mode, so no suggestion reply is shown until onChange sets
        // this.
        realTime = false;
        searchBanner = new ArrayList<>();
        recyclerView = new SPRecyclerView(getContext(), true, 12);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setListener(this);
        view.addViews(recyclerView, emptyView);
        addTopBar("");
        topBar.setListener(this);
        // The search field is prefilled from the "keyword" param passed to this fragment.
        editText = topBar.addSearch(getParam("keyword"));
        // The top padding clears the status bar plus 50 dp for the top bar.
        SPDPLayout.init(recyclerView).widthMatchParent().heightMatchParent().padding(5, SPUtils.getStatusBarHeight(getContext()) + 50, 5, 0);
        // The empty view is sized to half the screen width, converted from px to dp, and centred.
        SPDPLayout.init(emptyView).size(SPUtils.px2dp(SPUtils.getScreenPxWidth() / 2.0F)).center(view);

        view.postDelayed(() -> QMUIKeyboardHelper.showKeyboard(editText, true), 500);
        // Called directly so the status bar style, the default list and the keyboard are applied
        // during setup too.
        onShow();
        // Fetches type-6 banners in descending order. A null result leaves the cache untouched; a
        // success refills it and rebuilds the default list, so the banners appear under the
        // history rows.
        SPApi.post(SPBanner.class, "banner@banner.all").addParam("order[order]", "DESC").addParam("filter[type]", 6).onAll(arrayList -> {
            if (arrayList != null) {
                searchBanner.clear();
                searchBanner.addAll(arrayList);
                showDefaultContent();
            }
        });
    }

    @Override
    public void loadData() {
        // With no keyword a refresh only restores the default list. refreshComplete still has to
        // run so the pull-to-refresh indicator stops.
        if (keyword == null || keyword.length() == 0) {
            showDefaultContent();
            recyclerView.refreshComplete();
            return;
        }

        emptyView.setVisibility(View.GONE);
        SPLoading.getInstance(getContext()).show();
        String url = "subat@main.search-v2";
        SPApi.post(SPViewModel.class, url).addParam("keyword", keyword).onAll(arrayList -> {
            // Leaving suggestion mode here makes any pending onChange reply return without
            // replacing these results.
            realTime = false;
            recyclerView.adapter.setData(arrayList);
            recyclerView.refreshComplete();
            // The loading overlay is hidden in onComplete, not here, so it closes whatever the
            // outcome.
            if (arrayList.size() == 0) emptyView.setVisibility(View.VISIBLE);
        }).onComplete(response -> SPLoading.getInstance(getContext()).hide());
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onItemClick(int position, SPViewModel viewModel) {
        // history and suggestion rows start a new search
        if (viewModel.viewType == 1053 || viewModel.viewType == 1054) {
            topBar.startSearch(viewModel.name);
        } else {
            // All other row types go to the shared navigator.
            navigator.onItemClick(position, viewModel);
        }
    }

    @Override
    public void onChildAction(String actionName, Object object) {
        if (actionName.equals("removeSearchKeyword")) {
            // The row object carries the keyword as its name. History is rewritten and the list
            // rebuilt so the row disappears.
            SPSearchFragment.removeSearchHistory(((SPCategory) object).name);
            showDefaultContent();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        SPUtils.darkStatusBar();
        showDefaultContent();
        QMUIKeyboardHelper.showKeyboard((EditText) topBar.findViewWithTag("search_input"), true);
    }

    /**
     * Looks at only the first five history indexes and skips empty entries, so empties shrink the
     * count: with [a, "", b, c, d, e] the rows are a, b, c, d. Every cached banner is then
     * retagged as type 1033 in one column and appended.
     */
    public void showDefaultContent() {
        emptyView.setVisibility(View.GONE);
        ArrayList<String> histories = getSearchHistory();
        ArrayList items = new ArrayList<>();
        for (int i = 0; i < histories.size() && i < 5; i++) {
            if (histories.get(i).length() != 0) {
                SPCategory category = new SPCategory();
                category.name = histories.get(i);
                category.viewType = 1053;
                category.viewColumn = 1;
                items.add(category);
            }
        }
        for (SPBanner banner : searchBanner) {
            banner.viewType = 1033;
            banner.viewColumn = 1;
            items.add(banner);
        }
        recyclerView.adapter.setData(items);
    }

    @Override
    public void onNavigateBack() {
        super.onNavigateBack();
        QMUIKeyboardHelper.hideKeyboard(view);
    }

    @Override
    public void onHide() {
        super.onHide();
        QMUIKeyboardHelper.hideKeyboard(topBar.findViewWithTag("search_input"));
    }

    @Override
    public void onSearch(String text) {
        // Stored so that loadData and pull-to-refresh search this text.
        keyword = text;
        String history = SPUtils.getLocalData("search_history");
        // With existing history, any earlier copy of the text is dropped and the text goes to the
        // front. Past 30 entries the 31st is removed. Entries are rewritten, each followed by a
        // comma. Example: "b,a," plus a search for "a" becomes "a,b,".
        if (history != null) {
            ArrayList<String> histories = getSearchHistory();
            histories.remove(text);
            histories.add(0, text);
            if (histories.size() > 30) histories.remove(30);
            StringBuilder builder = new StringBuilder();
            for (String s : histories) {
                builder.append(s).append(",");
            }
            history = builder.toString();
        } else {
            // The first ever entry is saved bare, without a comma. It still splits back into one
            // entry.
            history = text;
        }
        SPUtils.setLocalData("search_history", history);
        loadData();
    }

    @Override
    public void onClear() {
        showDefaultContent();
    }

    /**
     * True while suggestions are showing; it gates the async suggestion callback in onChange.
     */
    boolean realTime;

    @Override
    public void onChange(String text) {
        // Kept in step with the typed text so a pull-to-refresh searches it.
        keyword = text;
        if (text.length() == 0) {
            showDefaultContent();
            realTime = false;
            return;
        }

        realTime = true;
        // Same endpoint as the full search. Only results of types 1006, 1009, 1013 and 1042 are
        // kept, each reduced to its name as a one-column type-1054 row that starts a search when
        // tapped.
        SPApi.post(SPViewModel.class, "subat@main.search-v2").addParam("keyword", text).onAll(arrayList -> {
            // a full search has replaced the suggestions meanwhile
            if (!realTime) return;
            ArrayList suggestions = new ArrayList<>();
            for (SPViewModel viewModel : arrayList) {
                int viewType = viewModel.viewType;

                if (viewType == 1006 || viewType == 1009 || viewType == 1013 || viewType == 1042) {
                    SPCategory category = new SPCategory();
                    category.name = viewModel.name;
                    category.viewType = 1054;
                    category.viewColumn = 1;
                    suggestions.add(category);
                }
            }
            recyclerView.adapter.setData(suggestions);
        });
    }

    /**
     * Static so other screens can edit history. It does nothing when no history was stored and
     * removes only the first matching entry.
     */
    public static void removeSearchHistory(String name) {
        String history = SPUtils.getLocalData("search_history");
        if (history == null) return;
        ArrayList<String> histories = SPSearchFragment.getSearchHistory();
        histories.remove(name);
        StringBuilder builder = new StringBuilder();
        for (String s : histories) {
            builder.append(s).append(",");
        }
        SPUtils.setLocalData("search_history", builder.toString());
    }

    public static ArrayList<String> getSearchHistory() {
        String history = SPUtils.getLocalData("search_history");
        if (history == null) {
            return new ArrayList<>();
        }
        // Returns a mutable copy. split drops trailing empty strings, so the trailing comma adds
        // no entry.
        return new ArrayList<>(Arrays.asList(history.split(",")));
    }

    SPRecyclerView recyclerView;
    /**
     * Last text from onChange or onSearch, read by loadData.
     */
    String keyword;
    SPEditText editText;
    int page;
    /**
     * Banner cache filled by the request in setupView and reused by each rebuild of the default
     * list.
     */
    ArrayList<SPBanner> searchBanner;
}
