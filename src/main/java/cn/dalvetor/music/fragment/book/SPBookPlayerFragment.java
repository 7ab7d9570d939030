/*
 * Player screen that stacks the poster, current chapter label, VIP prompts, playback controller, a
 * three-tab bar and a ViewPager2 inside one vertical ScrollView. Tab taps select a tab and move
 * the pager, and page changes call setCurrentPage so the highlighted tab follows the page. The
 * pager gets its adapter only in loadBook, so its detail, chapter and related pages are created
 * with whatever book is loaded by then. When the scroll view reaches the bottom, it posts a
 * nested_scroll bus event.
 */
package cn.dalvetor.music.fragment.book;

import android.os.Build;
import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPImageView;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.helper.SPAudioPlayer;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPCategory;

import com.blankj.utilcode.util.BusUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SPBookPlayerFragment extends SPBookPlayerBaseFragment
        implements SPAudioPlayer.Listener
{
    SPConstraintLayout containerView;
    ScrollView containerScrollView;
    SPImageView posterView;
    ArrayList<SPCategory> tabItems;
    SPRecyclerView tabBarView;
    ViewPager2 viewPager2;
    FragmentStateAdapter adapter;

    @Override
    public void setupView() {
        super.setupView();
        // Top padding equals the status bar height; the poster below is offset by that height
        // again plus 30.
        SPDPLayout.update(view).paddingTop(SPUtils.getStatusBarHeight(getContext()));
        containerScrollView = new ScrollView(getContext());
        containerScrollView.setBackgroundColor(SPColor.background);
        // View.setOnScrollChangeListener needs API 23, so older devices get no bottom-reached
        // event.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            containerScrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                View contentView = containerScrollView.getChildAt(0);
                if(contentView == null) {
                    return;
                }
                // reached the bottom of the scroll content
                if(contentView.getMeasuredHeight() == containerScrollView.getScrollY() + containerScrollView.getHeight()) {
                    // Example: with content 2000 high, a viewport of 800 and scrollY 1200, 1200 +
                    // 800 = 2000, so the event is posted. The check is exact equality.
                    BusUtils.post("nested_scroll");
                }
            });
        }
        // addContainer creates the inner view that receives all children; the scroll view hosts
        // the outer layout.
        SPConstraintLayout containerLayout = new SPConstraintLayout(getContext());
        containerLayout.addContainer();
        containerView = containerLayout.view;
        containerScrollView.addView(containerLayout);
        tabItems = new ArrayList<>();
        // Tab order matches pager positions 0, 1 and 2, and only the detail tab starts selected.
        tabItems.add(SPCategory.create(R.string.detail).setSelected(true));
        tabItems.add(SPCategory.create(R.string.chapter));
        tabItems.add(SPCategory.create(R.string.related));
        posterView = new SPImageView(getContext());
        tabBarView = new SPRecyclerView(getContext(), true, 3);
        tabBarView.setListener(new TabListener());
        viewPager2 = new ViewPager2(getContext());
        // Swiping is off, so the page changes only through setCurrentItem when a tab is tapped.
        viewPager2.setUserInputEnabled(false);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the tab selection in step with the page. After a tab tap that changes the
                // page, this repeats the selection TabListener already set.
                setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        // Captures the outer fragment for the related page, since this inside the anonymous
        // adapter refers to the adapter.
        SPBookPlayerFragment that = this;
        adapter = new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                SPBaseFragment fragment;
                // With getItemCount at 3, positions 0 to 2 select the detail, chapter list and
                // related pages.
                switch (position) {
                    case 0:
                        fragment = new SPBookDetailFragment();
                        break;
                    case 1:
                        fragment = new SPBookChapterListFragment();
                        break;
                    case 2:
                        fragment = new SPBookRelatedFragment(that);
                        break;
                    default:
                        fragment = new SPBaseFragment();
                }
                // Each page gets this screen's navigator and the book object current when the page
                // is created.
                fragment.navigator = navigator;
                fragment.setParam("book", book);
                return fragment;
            }

            @Override
            public int getItemCount() {
                return tabItems.size();
            }
        };
        containerView.addViews(
                posterView,
                currentItemView,
                vipInfo,
                vipButton,
                controller,
                tabBarView,
                viewPager2
        );
        view.addViews(
                containerScrollView
        );
        SPDPLayout.init(containerScrollView).widthMatchParent().heightMatchParent();
        SPDPLayout.init(containerLayout).heightWrapContent().widthMatchParent();
        SPDPLayout.init(posterView)
                .radius(10)
                .widthMatchParent(containerView, 30)
                .ratio("5:2")
                .heightMatchConstraint()
                .topToTopOf(containerView, SPUtils.getStatusBarHeight(getContext()) + 30);
        SPDPLayout.init(currentItemView)
                .centerX(posterView)
                .topToBottomOf(posterView, 35);
        SPDPLayout.init(vipInfo)
                .centerX()
                .topToBottomOf(currentItemView, 15);
        SPDPLayout.init(vipButton).topToBottomOf(vipInfo, 15)
                .widthMatchParent(containerView, 20)
                .heightWrapContent()
                .padding(0, 10)
                .radius(6);
        SPDPLayout.init(controller)
                .topToBottomOf(vipButton, 30)
                .widthMatchParent()
                .heightWrapContent();
        SPDPLayout.init(tabBarView)
                .topToBottomOf(controller, 15)
                .widthMatchParent()
                .height(50);
        // The pager wraps its content height inside the scroll view instead of filling a fixed
        // space.
        SPDPLayout.init(viewPager2)
                .widthMatchParent()
                .topToBottomOf(tabBarView)
                .heightWrapContent();
        // Runs after the tab bar and pager exist, since loadData fills the tab bar and loadBook
        // sets the pager adapter.
        this.loadData();
    }



    @Override
    public void setBook(SPBook book) {
        this.book = book;
    }

    @Override
    public void loadData() {
        super.loadData();
        // The tab bar uses view type 1037. This runs after super.loadData, which may already have
        // run loadBook for a local book.
        tabBarView.adapter.setData(tabItems, 1037);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void loadBook() {
        super.loadBook();
        // The adapter is set on every loadBook call, including the second one after the server
        // reply.
        viewPager2.setAdapter(adapter);
        Picasso.get().load(this.book.getPosterUrl("banner_5_2")).into(posterView);
    }

    /**
     * Marks only the tab at pos as selected, clears the rest, and redraws the bar; a pos beyond
     * the list leaves no tab selected.
     */
    public void setCurrentPage(int pos) {
        for(int i = 0; i < tabBarView.adapter.getData().size(); ++i) {
            SPCategory category = (SPCategory) tabBarView.adapter.getData().get(i);
            if(i == pos) {
                category.selected = true;
            } else {
                category.selected = false;
            }
        }
        tabBarView.adapter.notifyDataSetChanged();
    }

    /**
     * Moves the selection first, then the pager, which fires onPageSelected if the page changes.
     */
    public class TabListener implements SPRecyclerView.Listener<SPCategory> {
        @Override
        public void onItemClick(int index, SPCategory object) {
            setCurrentPage(index);
            viewPager2.setCurrentItem(index);
        }
    }
}
