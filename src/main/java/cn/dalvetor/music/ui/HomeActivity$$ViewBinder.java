/*
 * Connects HomeActivity's view fields and click handlers to its inflated layout. bind looks up
 * each view by resource id in the given source, casts it to the field's declared type and stores
 * it on the target. Where a handler is declared, it then attaches a listener that forwards clicks
 * to the matching target method. unbind clears the stored fields again. bind has to run after the
 * layout is set, because every lookup is required and fails when an id is absent. unbind leaves
 * the click listeners on the views.
 */
package cn.dalvetor.music.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

/**
 * T is bounded by HomeActivity, so the same binder can fill fields on a subclass. It writes the
 * fields directly, so they must stay non-private in HomeActivity.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument only describes the binding for the error message thrown when the id is not
    // found in source.
    view = finder.findRequiredView(source, R.id.home_drawer, "field 'homeDrawer'");
    // castView checks the found view against the field type. A widget class changed in the layout
    // without changing the field therefore fails here, at bind time, not later when the field is
    // used.
    target.homeDrawer = finder.castView(view, R.id.home_drawer, "field 'homeDrawer'");
    view = finder.findRequiredView(source, R.id.home_viewpager, "field 'homeViewpager'");
    target.homeViewpager = finder.castView(view, R.id.home_viewpager, "field 'homeViewpager'");
    // When a view backs both a field and a handler, the description names both, so a missing id
    // reports everything that depends on it.
    view = finder.findRequiredView(source, R.id.home_bar_find, "field 'homeBarFind' and method 'switchs'");
    target.homeBarFind = finder.castView(view, R.id.home_bar_find, "field 'homeBarFind'");
    // The debouncing listener suppresses rapid repeated clicks, so a quick double tap does not run
    // the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three tab views share switchs and pass the clicked view, which switchs tells apart
        // by its id.
        target.switchs(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_bar_fm, "field 'homeBarFm' and method 'switchs'");
    target.homeBarFm = finder.castView(view, R.id.home_bar_fm, "field 'homeBarFm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchs(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_bar_me, "field 'homeBarMe' and method 'switchs'");
    target.homeBarMe = finder.castView(view, R.id.home_bar_me, "field 'homeBarMe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchs(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_login, "field 'menuLogin' and method 'login'");
    target.menuLogin = finder.castView(view, R.id.menu_login, "field 'menuLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_has_login, "field 'menuHasLogin'");
    target.menuHasLogin = finder.castView(view, R.id.menu_has_login, "field 'menuHasLogin'");
    // The avatar and the separate edit entry bound further down both forward to editInfo.
    view = finder.findRequiredView(source, R.id.menu_icon, "field 'menuIcon' and method 'editInfo'");
    target.menuIcon = finder.castView(view, R.id.menu_icon, "field 'menuIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_nickname, "field 'menuNickname'");
    target.menuNickname = finder.castView(view, R.id.menu_nickname, "field 'menuNickname'");
    view = finder.findRequiredView(source, R.id.home_bottom_play_bar, "field 'homeBottomPlayBar'");
    target.homeBottomPlayBar = finder.castView(view, R.id.home_bottom_play_bar, "field 'homeBottomPlayBar'");
    view = finder.findRequiredView(source, R.id.menu_my_courage, "field 'menuMyCourage' and method 'menuLevelValue'");
    target.menuMyCourage = finder.castView(view, R.id.menu_my_courage, "field 'menuMyCourage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuLevelValue();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_my_play_clock, "field 'menuMyPlayClock' and method 'menuClockPLay'");
    target.menuMyPlayClock = finder.castView(view, R.id.menu_my_play_clock, "field 'menuMyPlayClock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuClockPLay();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_setup, "field 'menuSetup' and method 'setup'");
    target.menuSetup = finder.castView(view, R.id.menu_setup, "field 'menuSetup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setup();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_exit_app, "field 'menuExitApp' and method 'menuExitApp'");
    target.menuExitApp = finder.castView(view, R.id.menu_exit_app, "field 'menuExitApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuExitApp();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_user_check_in, "field 'menuUserCheckIn' and method 'userCheckIn'");
    target.menuUserCheckIn = finder.castView(view, R.id.menu_user_check_in, "field 'menuUserCheckIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userCheckIn();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_my_integral, "field 'menuMyIntegral'");
    target.menuMyIntegral = finder.castView(view, R.id.menu_my_integral, "field 'menuMyIntegral'");
    view = finder.findRequiredView(source, R.id.menu_user_balance, "field 'menuUserBalance'");
    target.menuUserBalance = finder.castView(view, R.id.menu_user_balance, "field 'menuUserBalance'");
    view = finder.findRequiredView(source, R.id.play_time, "field 'playTime'");
    target.playTime = finder.castView(view, R.id.play_time, "field 'playTime'");
    view = finder.findRequiredView(source, R.id.home_menu_new_msg, "field 'homeMenuNewMsg'");
    // No cast is needed here because the field is declared as plain View.
    target.homeMenuNewMsg = view;
    // The remaining views only carry click handlers. They get no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.home_bar_menu, "method 'toggleMenu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleMenu();
      }
    });
    view = finder.findRequiredView(source, R.id.home_bar_serach, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_edit_info, "method 'editInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_my_msg, "method 'menuMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuMsg();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_my_buy, "method 'menuBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuBuy();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_my_vip, "method 'menuVip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuVip();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_my_account, "method 'menuAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.menuAccount();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // unbind only drops the references held in fields. The listeners set in bind stay on the
    // views, and the method-only views are untouched.
    target.homeDrawer = null;
    target.homeViewpager = null;
    target.homeBarFind = null;
    target.homeBarFm = null;
    target.homeBarMe = null;
    target.menuLogin = null;
    target.menuHasLogin = null;
    target.menuIcon = null;
    target.menuNickname = null;
    target.homeBottomPlayBar = null;
    target.menuMyCourage = null;
    target.menuMyPlayClock = null;
    target.menuSetup = null;
    target.menuExitApp = null;
    target.menuUserCheckIn = null;
    target.menuMyIntegral = null;
    target.menuUserBalance = null;
    target.playTime = null;
    target.homeMenuNewMsg = null;
  }
}
