/*
 * Download screen that hosts two SPDownloadContentFragment pages in a ViewPager2, page 0 with the
 * tag "downloaded" and page 1 with "downloading". Two labels in the top bar act as tabs: tapping
 * one switches the page, and the page-scroll callback recolours them to mark the current page. A
 * non-null "from" param opens the screen on the downloading page.
 */
package cn.dalvetor.music.fragment.download;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPViewModel;

public class SPDownloadFragment extends SPBaseFragment implements SPRecyclerView.Listener<SPViewModel> {
    ViewPager2 viewPager2;
    FragmentStateAdapter adapter;
    SPTextView downloaded,downloading;
    
    @Override
    public void setupView() {
        super.setupView();
        addTopBar(R.string.downloaded);
        // The title text is hidden because the two tab labels take its place in the top bar.
        topBar.titleLabel.setVisibility(View.GONE);
        viewPager2 = new ViewPager2(getContext());
        // Paging follows the app's right-to-left setting, so swipe direction matches the reading
        // direction.
        viewPager2.setLayoutDirection(SPUtils.rtl() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // position is the page at the start edge; while swiping from page 0 toward page 1
                // it stays 0, so "downloaded" stays highlighted until page 1 is fully in place.
                if (position == 1) {
                    downloading.setTextColor(SPColor.text);
                    downloaded.setTextColor(SPColor.text2);
                } else {
                    downloaded.setTextColor(SPColor.text);
                    downloading.setTextColor(SPColor.text2);
                }
            }
        });
        // Exactly two pages; position 0 gets the downloaded tag and any other position the
        // downloading tag, which the content fragment reads in setupView.
        adapter = new FragmentStateAdapter(this) {
    
            @Override
            public Fragment createFragment(int position) {
                SPDownloadContentFragment fragment = new SPDownloadContentFragment();
                if (position == 0){
                    fragment.setParam("tag", "downloaded");
                }else {
                    fragment.setParam("tag", "downloading");
                }
                return fragment;
            }
    
            @Override
            public int getItemCount() {
                return 2;
            }
        };
        
        downloaded = new SPTextView(getContext(), 8, SPColor.text);
        downloaded.setOnClickListener((View view) -> viewPager2.setCurrentItem(0));
        downloaded.setText(R.string.downloaded);
    
        downloading = new SPTextView(getContext(), 8, SPColor.text2);
        downloading.setOnClickListener((View v) -> viewPager2.setCurrentItem(1));
        downloading.setText(R.string.downloading);
        
        
        
        
        view.addViews(viewPager2);
        topBar.view.addViews(downloaded,downloading);
        
        // The downloading label sits between the back button and the downloaded label, which is
        // anchored 15 from the top bar's end edge.
        SPDPLayout.init(downloading).rtlOnly().centerY().leftToRightOf(topBar.backBtn,0).rightToLeftOf(downloaded);
        SPDPLayout.init(downloaded).rtlOnly().centerY().rightToRightOf(topBar.view,15).leftToRightOf(downloading);
    
        SPDPLayout.init(viewPager2).widthMatchParent().topToBottomOf(topBar).bottomToBottomOf(view).heightMatchConstraint();
        viewPager2.setAdapter(adapter);
        
        // 如果上一个页面点击下载进来的
        if (getParam("from") != null) {
            // The switch to page 1 runs 100 ms after the adapter is set rather than immediately.
            view.postDelayed(()->{viewPager2.setCurrentItem(1);},100);
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Calling onShow here also darkens the status bar when the fragment starts, not only when
        // onShow is called by its own caller.
        onShow();
    }
    
    @Override
    public void onShow() {
        super.onShow();
        SPUtils.darkStatusBar();
    }
}
