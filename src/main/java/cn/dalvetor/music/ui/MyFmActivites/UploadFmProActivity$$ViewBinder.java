/*
 * Connects an UploadFmProActivity's views to its fields and click handlers, and later clears those
 * fields. bind finds each required view by resource ID in the source and casts it into the
 * matching field of the target. For four views it also adds a debouncing click listener that calls
 * a target method: choiceIcon, publish, choiceFmList or back. unbind sets the seven field
 * references to null but leaves the listeners on the views. The target can use its fields only
 * after bind has run.
 */
package cn.dalvetor.music.ui.MyFmActivites;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class UploadFmProActivity$$ViewBinder<T extends UploadFmProActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup, so a listener has to be attached right
        // after its view is found, before the next assignment replaces it.
        View view;
        // The description string names the field, so the error ButterKnife raises for a missing
        // view says which binding failed.
        view = finder.findRequiredView(source, R.id.act_recorder_publish_choice_fm_txt, "field 'actRecorderPublishChoiceFmTxt'");
        target.actRecorderPublishChoiceFmTxt = finder.castView(view, R.id.act_recorder_publish_choice_fm_txt, "field 'actRecorderPublishChoiceFmTxt'");
        view = finder.findRequiredView(source, R.id.act_fm_recorder_publish_pro_name, "field 'actFmRecorderPublishProName'");
        target.actFmRecorderPublishProName = finder.castView(view, R.id.act_fm_recorder_publish_pro_name, "field 'actFmRecorderPublishProName'");
        // This view backs both a field and a click method, so its description names both, and the
        // listener goes on the same reference.
        view = finder.findRequiredView(source, R.id.act_fm_recorder_publish_pro_icon, "field 'actFmRecorderPublishProIcon' and method 'choiceIcon'");
        target.actFmRecorderPublishProIcon = finder.castView(view, R.id.act_fm_recorder_publish_pro_icon, "field 'actFmRecorderPublishProIcon'");
        // DebouncingOnClickListener ignores clicks that arrive right after one it has handled, so
        // a quick double tap does not open the image menu twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choiceIcon();
            }
        });
        view = finder.findRequiredView(source, R.id.act_recorder_price_switch, "field 'actRecorderPriceSwitch'");
        target.actRecorderPriceSwitch = finder.castView(view, R.id.act_recorder_price_switch, "field 'actRecorderPriceSwitch'");
        view = finder.findRequiredView(source, R.id.act_recorder_publish_price_input, "field 'actRecorderPublishPriceInput'");
        target.actRecorderPublishPriceInput = finder.castView(view, R.id.act_recorder_publish_price_input, "field 'actRecorderPublishPriceInput'");
        view = finder.findRequiredView(source, R.id.act_recorder_publish_describe, "field 'actRecorderPublishDescribe'");
        target.actRecorderPublishDescribe = finder.castView(view, R.id.act_recorder_publish_describe, "field 'actRecorderPublishDescribe'");
        view = finder.findRequiredView(source, R.id.act_recorder_publish_input, "field 'actRecorderPublishInput'");
        target.actRecorderPublishInput = finder.castView(view, R.id.act_recorder_publish_input, "field 'actRecorderPublishInput'");
        // Views bound only to a method get no field; after this point only the listener refers to
        // the target.
        view = finder.findRequiredView(source, R.id.act_recorder_publish_ok, "method 'publish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.publish();
            }
        });
        view = finder.findRequiredView(source, R.id.act_recorder_publish_choice_fm, "method 'choiceFmList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choiceFmList();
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

    @Override
    public void unbind(T target) {
        // Only the seven fields are cleared, so views still hold the four listeners and, through
        // them, the target.
        target.actRecorderPublishChoiceFmTxt = null;
        target.actFmRecorderPublishProName = null;
        target.actFmRecorderPublishProIcon = null;
        target.actRecorderPriceSwitch = null;
        target.actRecorderPublishPriceInput = null;
        target.actRecorderPublishDescribe = null;
        target.actRecorderPublishInput = null;
    }
}
