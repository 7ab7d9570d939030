/*
 * Hosts several SPMoreModel lists as swipeable pages beneath a row of tab labels. setupView reads
 * the "title" and "models" params and builds one label per model. A ViewPager2 adapter creates
 * each page fragment on demand, passing it that model as "more" plus a "pure" flag. A swipe
 * (through onPageSelected) and a label tap both go through setCurrentPage, so the label highlight
 * follows the visible page. stopPageScroll lets other code switch swiping on and off.
 */
package cn.dalvetor.music.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPMoreModel;

import java.util.ArrayList;

public class SPMoreTabFragment extends SPBaseFragment implements SPRecyclerView.Listener<SPCategory> {
    SPRecyclerView keywordList;
    ViewPager2 viewPager2;
    FragmentStateAdapter adapter;
    //数据源
    ArrayList<SPMoreModel> moreModels;

    @Override
    public void setupView() {
        super.setupView();

        String title = (String) getParam("title");
        addTopBar(title);

        // The size of this list is the page count, and its order sets both the label order and the
        // page order.
        moreModels = (ArrayList<SPMoreModel>) getParamList(SPMoreModel.class, "models");

        keywordList = new SPRecyclerView(getContext(), 0);
        keywordList.setListener(this);
        view.addViews(keywordList);
        SPDPLayout.init(keywordList)
                .rightToRightOf(view, 15)
                .leftToLeftOf(view, 15)
                .widthMatchParent()
                .topToBottomOf(topBar)
                .height(50);

        ArrayList<SPCategory> keywords = new ArrayList<>();

        for (SPMoreModel more: moreModels) {
            keywords.add(SPCategory.create(more.name));
        }

        keywordList.adapter.setData(keywords, 1036);


        viewPager2 = new ViewPager2(getContext());
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the label highlight in step when the user swipes to another page.
                setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // Captures the host fragment, because inside the anonymous adapter "this" refers to the
        // adapter itself.
        SPMoreTabFragment that = this;
        adapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {

                SPBaseFragment fragment;
                // Models of type Recent or Like get an SPMoreActionFragment page; every other
                // model gets an SPMoreFragment. The "pure" flag makes an SPMoreFragment skip its
                // own top bar, since this host already shows one.
                switch (moreModels.get(position).fragmentType) {
                    case Recent:
                    case Like:
                        fragment = new SPMoreActionFragment();
                        break;
                    default:
                        fragment = new SPMoreFragment();
                        break;
                }

                fragment.setParam("more", moreModels.get(position));
                fragment.setParam("pure", "true");

                ((SPMoreFragment)fragment).tabFragment = that;
                return fragment;
            }

            @Override
            public int getItemCount() {
                return moreModels.size();
            }
        };
        viewPager2.setAdapter(adapter);
        view.addViews(viewPager2);
        SPDPLayout.init(viewPager2)
                .widthMatchParent()
                .heightMatchConstraint()
                .topToBottomOf(keywordList)
                .bottomToBottomOf(view);
    }

    /**
     * Selects only the label at current and clears the others, then rebinds the whole row.
     */
    public void setCurrentPage(int current) {
        //更新页面指示条
        for (int i=0 ; i <keywordList.adapter.getData().size() ; i++) {
            SPCategory k = (SPCategory) keywordList.adapter.getData().get(i);
            if (i == current) {
                k.selected = true;
            } else {
                k.selected = false;
            }
        }
        keywordList.adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, SPCategory category) {
        setCurrentPage(position);
        // Scrolls the pager smoothly; onPageSelected then applies the same selection again.
        viewPager2.setCurrentItem(position, true);
    }

    public void stopPageScroll(Boolean status) {
        // true turns off swiping only. Label taps still change pages, because setCurrentItem is
        // not blocked by setUserInputEnabled.
        if (status) {
            viewPager2.setUserInputEnabled(false);
        } else {
            viewPager2.setUserInputEnabled(true);
        }
    }
    public void onShow() {
        super.onShow();
        SPUtils.darkStatusBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        onShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        onShow();
    }
}
