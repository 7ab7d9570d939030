/*
 * Hosts the app's three main screens in a ViewPager2 whose swiping is turned off, so only a custom
 * bottom tab bar switches pages. The three fragments are built once in the constructor and
 * returned by position from createFragment, so fragment list index, button order and pager
 * position all line up as 0, 1 and 2. setCurrent is the switch point: it hides the outgoing child,
 * shows the incoming one, jumps the pager and restyles the buttons, giving tab 1 a transparent bar
 * with no border. onShow and onHide forward to whichever child is current, and the fragment stays
 * registered on the default EventBus from attach to detach.
 */
package cn.dalvetor.music.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseFragment;
import cn.dalvetor.music.base.SPConstraintLayout;
import cn.dalvetor.music.base.SPImageTextButton;
import cn.dalvetor.music.base.SPRecyclerView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPAnimate;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;
import cn.dalvetor.music.model.SPMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SPTabFragment extends SPBaseFragment implements SPRecyclerView.Listener {

    ViewPager2 viewPager2;
    FragmentStateAdapter adapter;
    ArrayList<SPBaseFragment> fragmentList;
    ArrayList<SPImageTextButton> buttons;
    SPConstraintLayout tabBar;
    SPImageTextButton homeButton;
    SPImageTextButton newButton;
    SPImageTextButton userButton;

    
    /**
     * The children are made here once, so the same instances survive page switches and can be
     * called directly through fragmentList.
     */
    public SPTabFragment() {
        super();
        SPUtils.darkStatusBar();
        fragmentList = new ArrayList<>();

        fragmentList.add(new  SPIndexFragment());
        fragmentList.add(new SPHomePlayerFragment());
        fragmentList.add(new  SPUserFragment());

    }


    @Override
    public void setupView() {
        super.setupView();

        buttons = new ArrayList<>();

        tabBar = new SPConstraintLayout(getContext());
        tabBar.setClickable(true);
        tabBar.addBorder(SPConstant.BorderType.Top);
        tabBar.setBackgroundColor(SPColor.background);




        homeButton = new SPImageTextButton(getContext(),R.drawable.ic_home_select,5, SPColor.text);
        homeButton.textView.setText(R.string.discover);
        homeButton.setIconPadding(6);

        newButton = new SPImageTextButton(getContext(),R.drawable.ic_video_unselect,5, SPColor.text2);
        newButton.textView.setText(R.string.new_video);
        newButton.setIconPadding(6);

        userButton = new SPImageTextButton(getContext(),R.drawable.ic_user_unselect,5, SPColor.text2);
        userButton.setIconPadding(6);
        userButton.textView.setText(R.string.my);

        homeButton.setOnClickListener(v -> {
            setCurrent(0);
        });
        newButton.setOnClickListener(v -> {
            setCurrent(1);
        });
        userButton.setOnClickListener(v -> {
            setCurrent(2);
        });


        tabBar.addViews(homeButton,newButton,userButton);

        buttons.add(homeButton);
        buttons.add(newButton);
        buttons.add(userButton);



        viewPager2 = new ViewPager2(getContext());
        // With swiping disabled, the page changes only through setCurrent.
        viewPager2.setUserInputEnabled(false);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        adapter = new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the prebuilt instance instead of a new fragment, so the pager shows the
                // same objects that onShow and onHide reach.
                return  fragmentList.get(position);
            }

            @Override
            public int getItemCount() {
                // Fixed at 3 to match the three fragments and three buttons; adding a tab needs
                // all three changed together.
                return 3;
            }

        };
        view.addViews(viewPager2,tabBar);

        SPDPLayout.init(viewPager2).widthMatchParent().heightMatchParent();

        viewPager2.setAdapter(adapter);


        SPDPLayout.init(tabBar).height(70).bottomToBottomOf(view).paddingBottom(10).widthMatchParent();

        // The home and user buttons sit 50 in from the bar's right and left edges, with the
        // new-video button centred between them.
        SPDPLayout.init(homeButton).width(36).centerY(tabBar).rightToRightOf(tabBar,50);

        SPDPLayout.init(newButton).width(36).center(tabBar);

        SPDPLayout.init(userButton).width(36).centerY(tabBar).leftToLeftOf(tabBar,50);

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered in onAttach and unregistered in onDetach, so events arrive only while
        // attached; EventBus requires at least one @Subscribe method, which onSPMessage provides.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onShow() {
        super.onShow();
        // Forwards visibility to the child on the current page, since the children are not told of
        // it otherwise.
        fragmentList.get(viewPager2.getCurrentItem()).onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
        // onHide can run after onDestroyView has nulled viewPager2, hence the check.
        if(viewPager2 !=null) {
            fragmentList.get(viewPager2.getCurrentItem()).onHide();
        }
    }

    public void setCurrent(int index) {

        if(index == 1) {
            tabBar.setBackgroundColor(SPColor.transparent);
        }else {
            tabBar.setBackgroundColor(SPColor.background);
        }

        // The outgoing child is hidden only when the tab changes, while reselecting a tab still
        // calls onShow(true) on it.
        if (viewPager2.getCurrentItem() != index) {
            fragmentList.get(viewPager2.getCurrentItem()).onHide();
        }
        fragmentList.get(index).onShow(true);
        viewPager2.setCurrentItem(index,false);

        // Both arrays are indexed by button position, so their order must match the buttons list.
        int[] activeIcons = {R.drawable.ic_home_select,R.drawable.ic_video_select_night,R.drawable.ic_user_select};
        int[] inActiveIcons = {R.drawable.ic_home_unselect,R.drawable.ic_video_unselect,R.drawable.ic_user_unselect};

        int position = 0;
        for(SPImageTextButton button : buttons) {
            if(position == index) {
                button.button.setImageResource(activeIcons[position]);
                button.textView.setTextColor(SPColor.primary);

                // The selected icon animates up to 1.2 scale and the others back to 1.0, so
                // switching tabs moves the enlargement.
                SPAnimate.init(button.button).scale(1.2f,100);
            }else {
                button.button.setImageResource(inActiveIcons[position]);
                button.textView.setTextColor(SPColor.text2);

                SPAnimate.init(button.button).scale(1.0f,100);
            }
            position ++;
        }

        // The top border is hidden on tab 1 to match the transparent background set above.
        if(index == 1) {
            tabBar.borderLine.setVisibility(View.INVISIBLE);
        }else {
            tabBar.borderLine.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // viewPager2 is nulled after the view is destroyed, which is why onHide checks it.
        viewPager2.removeAllViews();
        viewPager2 = null;
    }

    // 消息监听
    @Subscribe
    public void onSPMessage(SPMessage message) {

    }

}
