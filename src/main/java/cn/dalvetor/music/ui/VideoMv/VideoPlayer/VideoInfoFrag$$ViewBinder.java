package cn.dalvetor.music.ui.VideoMv.VideoPlayer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalvetor.music.R;

public class VideoInfoFrag$$ViewBinder<T extends VideoInfoFrag> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source layout, and the quoted text
        // names the field in that failure message; castView then casts the view to the field's
        // type.
        view = finder.findRequiredView(source, R.id.video_title, "field 'videoTitle'");
        target.videoTitle = finder.castView(view, R.id.video_title, "field 'videoTitle'");
        view = finder.findRequiredView(source, R.id.video_author, "field 'videoAuthor'");
        target.videoAuthor = finder.castView(view, R.id.video_author, "field 'videoAuthor'");
        view = finder.findRequiredView(source, R.id.video_play_count, "field 'videoPlayCount'");
        target.videoPlayCount = finder.castView(view, R.id.video_play_count, "field 'videoPlayCount'");
        view = finder.findRequiredView(source, R.id.video_des, "field 'videoDes'");
        target.videoDes = finder.castView(view, R.id.video_des, "field 'videoDes'");
        view = finder.findRequiredView(source, R.id.video_download, "field 'videoDownload' and method 'toDownLoad'");
        target.videoDownload = finder.castView(view, R.id.video_download, "field 'videoDownload'");
        // DebouncingOnClickListener filters rapid repeat taps before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toDownLoad();
            }
        });
        view = finder.findRequiredView(source, R.id.video_date, "field 'videoDate'");
        target.videoDate = finder.castView(view, R.id.video_date, "field 'videoDate'");
        view = finder.findRequiredView(source, R.id.video_collect, "field 'videoCollect' and method 'toCollect'");
       target.videoCollect = finder.castView(view, R.id.video_collect, "field 'videoCollect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toCollect();
            }
        });
        // The share and comment views get only a listener and no field, so unbind has nothing of
        // theirs to clear.
        view = finder.findRequiredView(source, R.id.video_share, "method 'toShare'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toShare();
            }
        });
        view = finder.findRequiredView(source, R.id.video_comment, "method 'toComment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toComment();
            }
        });
    }

    /**
     * Only the seven fields are set to null; the listeners set in bind are not removed.
     */
    @Override
    public void unbind(T target) {
        target.videoTitle = null;
        target.videoAuthor = null;
        target.videoPlayCount = null;
        target.videoDes = null;
        target.videoDownload = null;
        target.videoDate = null;
        target.videoCollect = null;
    }
}
