/*
 * Weekly ranking screen with two tabs, movies and episodes, each shown as a pager page with a
 * numbered list. setupView builds the tab row and the ViewPager2 but does not attach the adapter.
 * loadData attaches it only after the SPMovieRank response arrives, because createFragment reads
 * rank.movie or rank.episode. Each page is a MovieListFragment that receives its list before it is
 * shown.
 */
package cn.dalvetor.music.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.SPMovieRank;
import cn.dalvetor.music.view.common.SPLoading;

import java.util.ArrayList;

public class SPRankFragment extends SPBaseFragment {
    SPRecyclerView tabList;
    ViewPager2 viewPager2;
    FragmentStateAdapter adapter;

    //数据源
    //周排行榜
    SPMovieRank rank;
    @Override
    public void setupView() {
        super.setupView();
        Context context = getContext();
        // Without a context nothing is built, and loadData and onShow are never reached.
        if (context == null) {
            return;
        }
        addTopBar(R.string.week_rank);

        tabList = new SPRecyclerView(context, true, 2);
        tabList.setListener(new TabBarListener());

        viewPager2 = new ViewPager2(context);
        // Mirrors the page order for right-to-left locales.
        viewPager2.setLayoutDirection(SPUtils.rtl() ? ViewPager2.LAYOUT_DIRECTION_RTL : ViewPager2.LAYOUT_DIRECTION_LTR);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // position is the page that the swipe starts from. Dragging from page 0 toward
                // page 1 keeps the movie tab highlighted until page 1 settles as position 1.
                if (position == 0) {
                    setCurrentTab(0);
                } else {
                    setCurrentTab(1);
                }
            }
        });
        adapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                MovieListFragment fragment = new MovieListFragment();
                if (position == 0) {
                    //电影
                    fragment.loadData(rank.movie);
                } else {
                    //剧集
                    fragment.loadData(rank.episode);
                }
                return fragment;
            }

            @Override
            public int getItemCount() {
                // Always two pages, matching the two tab labels built in loadData.
                return 2;
            }
        };

        view.addViews(tabList, viewPager2);

        SPDPLayout.init(tabList)
                .rightToRightOf(view, 15)
                .leftToLeftOf(view, 15)
                .widthMatchParent()
                .topToBottomOf(topBar)
                .height(50);

        SPDPLayout.init(viewPager2)
                .widthMatchParent()
                .topToBottomOf(tabList)
                .bottomToBottomOf(view)
                .heightMatchConstraint();
        loadData();
        onShow();
    }

    @Override
    public void loadData() {
        super.loadData();
        ArrayList<SPCategory> models = new ArrayList<SPCategory>();
        models.add(SPCategory.create(R.string.movie).setSelected(true));
        models.add(SPCategory.create(R.string.episode));

        // Rebuilds the tab row on every load, with the movie tab preselected.
        tabList.adapter.setData(models, 1051);

        SPLoading.getInstance().show();
        SPApi.post(SPMovieRank.class, "movie@movie.hot-movie")
                .onOne((rank)-> {
                    SPLoading.getInstance().hide();
                    // If the callback delivers null, the overlay is still hidden but the adapter
                    // stays unset, so the pager shows no pages.
                    if (rank != null) {
                        this.rank = rank;
                        // Attaching the adapter only after rank is assigned means createFragment
                        // never runs while rank is null.
                        viewPager2.setAdapter(adapter);
                    }
                });
    }

    /**
     * Marks only the tab at position as selected, then rebinds the whole row.
     */
    public void setCurrentTab(int position) {
        ArrayList models = tabList.adapter.getData();
        for (int i=0; i<models.size() ; i++) {
            ((SPCategory) models.get(i)).setSelected(i == position);
        }
        tabList.adapter.notifyDataSetChanged();
    }

    public void onShow() {
        super.onShow();
        SPUtils.darkStatusBar();
    }

    /**
     * Static, so the pager can create it without an instance of the enclosing fragment.
     */
    public static class MovieListFragment extends SPBaseFragment {
        SPRecyclerView recyclerView;
        ArrayList<SPMovie> movies;
        @Override
        public void setupView() {
            super.setupView();
            Context context = getContext();
            if (context == null) {
                return;
            }
            this.recyclerView = new SPRecyclerView(context, true, 1);
            this.recyclerView.setListener(new SPRecyclerView.Listener<SPMovie>() {
                @Override
                public void onItemClick(int position, SPMovie movie) {
                    SPUtils.onViewModelClick(position, movie);
                }
            });
            view.addViews(this.recyclerView);
            SPDPLayout.init(this.recyclerView)
                    .widthMatchParent()
                    .heightMatchParent();
            // Runs after the view is posted. movies is set when createFragment calls loadData
            // before returning the page; a page restored without it stays empty. downloadOrder
            // gets the 0-based rank, so the third movie gets 2.
            this.recyclerView.post(()-> {
                if (movies == null) {
                    return;
                }
                //为downloadOrder字段赋值表示榜单排名
                for (int i=0; i<movies.size() ; i++) {
                    movies.get(i).downloadOrder = i;
                }
                this.recyclerView.adapter.setData(movies, 1052);
            });
        }

        /**
         * Only stores the reference; rendering happens in setupView. The same SPMovie objects are
         * then changed there when their downloadOrder is written.
         */
        public void loadData(ArrayList<SPMovie> movies) {
            this.movies = movies;
        }
    }

    /**
     * A non-static inner class, so it can reach viewPager2. The tab highlight then follows through
     * onPageScrolled.
     */
    public class TabBarListener implements SPRecyclerView.Listener<SPCategory> {
        @Override
        public void onItemClick(int position, SPCategory category) {
            viewPager2.setCurrentItem(position);
        }
    }
}
