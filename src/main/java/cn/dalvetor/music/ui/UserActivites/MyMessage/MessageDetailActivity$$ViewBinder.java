/*
 * Binds six views of the message-detail screen into fields of MessageDetailActivity and routes
 * clicks on the toolbar's left view to its back method. bind looks up each id under source through
 * the Finder and casts the view to the field's declared type. unbind clears the same six fields
 * and leaves the click listener on its view.
 */
package cn.dalvetor.music.ui.UserActivites.MyMessage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class MessageDetailActivity$$ViewBinder<T extends MessageDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails at bind time when the layout lacks the id, and the quoted
        // description names the field in that error.
        view = finder.findRequiredView(source, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
        target.normalToolbarTitle = finder.castView(view, R.id.normal_toolbar_title, "field 'normalToolbarTitle'");
        view = finder.findRequiredView(source, R.id.message_detail_about_icon, "field 'messageDetailAboutIcon'");
        target.messageDetailAboutIcon = finder.castView(view, R.id.message_detail_about_icon, "field 'messageDetailAboutIcon'");
        view = finder.findRequiredView(source, R.id.message_detail_username, "field 'messageDetailUsername'");
        target.messageDetailUsername = finder.castView(view, R.id.message_detail_username, "field 'messageDetailUsername'");
        view = finder.findRequiredView(source, R.id.message_detail_content, "field 'messageDetailContent'");
        target.messageDetailContent = finder.castView(view, R.id.message_detail_content, "field 'messageDetailContent'");
        view = finder.findRequiredView(source, R.id.message_detail_time, "field 'messageDetailTime'");
        target.messageDetailTime = finder.castView(view, R.id.message_detail_time, "field 'messageDetailTime'");
        view = finder.findRequiredView(source, R.id.message_detail_usericon, "field 'messageDetailUsericon'");
        target.messageDetailUsericon = finder.castView(view, R.id.message_detail_usericon, "field 'messageDetailUsericon'");
        // This view is only looked up to receive the listener and is not stored in any field, so
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.normal_toolbar_left, "method 'back'");
        // The debouncing listener drops a repeat click that comes before the previous one has been
        // let through, so a quick double tap calls back only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.normalToolbarTitle = null;
        target.messageDetailAboutIcon = null;
        target.messageDetailUsername = null;
        target.messageDetailContent = null;
        target.messageDetailTime = null;
        target.messageDetailUsericon = null;
    }
}
