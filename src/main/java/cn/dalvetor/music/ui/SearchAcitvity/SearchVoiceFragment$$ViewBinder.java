/*
 * Wires SearchVoiceFragment's four view fields to their layout ids and hooks the start and close
 * buttons to voice_search_control and closeVoiceSearch. unbind clears the fields but leaves the
 * click listeners on the views.
 */
package cn.dalvetor.music.ui.SearchAcitvity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class SearchVoiceFragment$$ViewBinder<T extends SearchVoiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.voice_search_shape_view, "field 'voiceSearchShapeView'");
    target.voiceSearchShapeView = view;
    view = finder.findRequiredView(source, R.id.voice_search_start, "field 'voiceSearchStart' and method 'voice_search_control'");
    target.voiceSearchStart = finder.castView(view, R.id.voice_search_start, "field 'voiceSearchStart'");
    // DebouncingOnClickListener ignores further debounced clicks until the main thread runs its
    // next posted task, so a fast double tap does not toggle recording twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.voice_search_control();
      }
    });
    view = finder.findRequiredView(source, R.id.voice_search_tips, "field 'voiceSearchTips'");
    target.voiceSearchTips = finder.castView(view, R.id.voice_search_tips, "field 'voiceSearchTips'");
    view = finder.findRequiredView(source, R.id.voice_search_voice, "field 'voiceSearchVoice'");
    target.voiceSearchVoice = view;
    // The close button is bound only to a method and has no field, but a missing view is still an
    // error here.
    view = finder.findRequiredView(source, R.id.close_voice_search, "method 'closeVoiceSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeVoiceSearch();
      }
    });
  }

  /**
   * Only the four fields are cleared; this runs from ButterKnife.unbind in the fragment's
   * onDestroyView.
   */
  @Override public void unbind(T target) {
    target.voiceSearchShapeView = null;
    target.voiceSearchStart = null;
    target.voiceSearchTips = null;
    target.voiceSearchVoice = null;
  }
}
