package cn.dalvetor.music.fragment;

import android.os.Handler;

import androidx.recyclerview.widget.PagerSnapHelper;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPCategory;
import cn.dalvetor.music.model.SPViewModel;
import cn.dalvetor.music.view.common.SPSearchBannerItem;

import java.util.ArrayList;

public class SPHomeSearchFragment extends SPHomeFragment implements SPRecyclerView.Listener<SPViewModel> {
    SPRecyclerView keywordSwiper;
    /**
     * This is the position the rotation last scrolled to, kept separately from the snapped
     * position that openSearch reads.
     */
    int searchIndex;
    ArrayList<SPCategory> searchWords;

    PagerSnapHelper snapHelper;

    @Override
    public void setupView() {
        super.setupView();
        addTopBar(R.string.app_name);
        topBar.addSearchHolder();
        topBar.view.setOnClickListener(v -> {
            openSearch();
        });

        snapHelper = new PagerSnapHelper();

        keywordSwiper = new SPRecyclerView(getContext());
        keywordSwiper.setListener(new SPRecyclerView.Listener<SPCategory>() {
            @Override
            public void onItemClick(int position, SPCategory item) {
                openSearch();
            }
        });

        snapHelper.attachToRecyclerView(keywordSwiper);

        topBar.view.addViews(keywordSwiper);

        if(SPUtils.rtl()){
            SPDPLayout.init(keywordSwiper).widthMatchParent().heightMatchParent().margin(7,7,7,7);
        }else{
            SPDPLayout.init(keywordSwiper).widthMatchParent().heightMatchParent().margin(7,7,7,7);
        }


        // The top bar is fixed at 50 units high, and the list below it is constrained between the
        // bar and the bottom of the view.
        SPDPLayout.update(topBar).height(50f).widthMatchParent(view,5);
        SPDPLayout.init(recyclerView).widthMatchParent().topToBottomOf(topBar).bottomToBottomOf(view).heightMatchConstraint().padding(8,0,8,70);
    }

    public void openSearch(){
        if(searchWords == null) return;
        if(searchWords.size() == 0)return;
        SPSearchFragment fragment = new SPSearchFragment();
        // The keyword comes from the snapped banner item, not from searchIndex, so a word the user
        // swiped to by hand is the one searched.
        SPSearchBannerItem banner = (SPSearchBannerItem) snapHelper.findSnapView(keywordSwiper.getLayoutManager());
        int position = keywordSwiper.getChildAdapterPosition(banner);
        // Nothing is opened when no snapped item maps to a loaded word.
        if(searchWords != null && position != -1 && position < searchWords.size()){
            fragment.setParam("keyword",searchWords.get(position).name);
            navigator.navigateTo(fragment);
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The menu's remark is sent as the "page" parameter, and every returned word is recoloured
        // to suit the banner.
        SPApi.post(SPCategory.class,"subat@main.search-keywords").addParam("page",menu.remark).onAll(list -> {
            for(SPCategory item:list){
                item.setBackgroundColor(SPColor.transparent);
                item.setTextColor(SPColor.text2);
            }
            searchWords = list;
            keywordSwiper.adapter.setData(searchWords,1029);
        });
    }


    @Override
    public void onShow() {
        super.onShow();
        // Any pending tick is removed first, so repeated onShow calls never run two rotation
        // chains at once.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public void onHide() {
        super.onHide();
        if(handler != null){
            handler.removeMessages(1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Rotates the keyword banner every 3 seconds while words are loaded
    Handler handler = new Handler(msg -> {
        if(msg.what==1) {
            if(searchWords != null){
                // Once searchIndex reaches the last word, the banner jumps back to 0 without
                // animation.
                if(searchIndex >= searchWords.size()-1){
                    searchIndex = 0;
                    keywordSwiper.scrollToPosition(0);
                }else{
                    searchIndex+=1;
                    keywordSwiper.smoothScrollToPositionWithDuration(searchIndex,500f);
                }

                // The next tick is only scheduled while words are loaded; if a tick arrives before
                // loadData finishes, the chain stops until the next onShow.
                this.handler.sendEmptyMessageDelayed(1, 3000);
            }
        }
        return true;
    });

}
