/*
 * Wires a SearchActivity to its layout. bind looks up each required view by id in the source,
 * casts it and stores it in the activity's fields. It also attaches click listeners that call the
 * activity's delete, voiceSearch, search and back methods. unbind clears only the five view
 * fields. bind must run before the activity reads any bound field, because the fields stay null
 * until then.
 */
package cn.dalvetor.music.ui.SearchAcitvity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class SearchActivity$$ViewBinder<T extends cn.dalvetor.music.ui.SearchAcitvity.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the quoted description in its message, when the layout lacks
    // the id, so every id used here must exist in the layout given as source.
    view = finder.findRequiredView(source, R.id.act_search_input, "field 'actSearchInput'");
    target.actSearchInput = finder.castView(view, R.id.act_search_input, "field 'actSearchInput'");
    view = finder.findRequiredView(source, R.id.search_toolbar_delete, "field 'searchToolbarDelete' and method 'delete'");
    target.searchToolbarDelete = finder.castView(view, R.id.search_toolbar_delete, "field 'searchToolbarDelete'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap on the delete icon
    // calls delete once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = finder.findRequiredView(source, R.id.search_toolbar_voice, "field 'searchToolbarVoice' and method 'voiceSearch'");
    target.searchToolbarVoice = finder.castView(view, R.id.search_toolbar_voice, "field 'searchToolbarVoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.voiceSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.home_bottom_play_bar, "field 'homeBottomPlayBar'");
    target.homeBottomPlayBar = finder.castView(view, R.id.home_bottom_play_bar, "field 'homeBottomPlayBar'");
    view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
    // search_toolbar_right and normal_toolbar_left get only click handlers and no field, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.search_toolbar_right, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Nulls the same five fields that bind assigned, so the activity no longer holds the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.actSearchInput = null;
    target.searchToolbarDelete = null;
    target.searchToolbarVoice = null;
    target.homeBottomPlayBar = null;
    target.normalToolbarTitle = null;
  }
}
