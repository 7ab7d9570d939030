/*
 * Base row for a download list: a circular progress ring with a start or stop icon on top, a
 * one-line title and a bytes-downloaded label. It registers with EventBus only while attached to a
 * window, so subclasses' @Subscribe handlers only receive messages while the row is attached, and
 * they call updateState and updateProgress to redraw it. Tapping the ring calls startDownload,
 * which does nothing here and is overridden by subclasses for their own model.
 */
package cn.dalvetor.music.view.common;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import cn.dalvetor.music.R;
import cn.dalvetor.music.base.SPBaseItem;
import cn.dalvetor.music.base.SPImageButton;
import cn.dalvetor.music.base.SPTextView;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPDPLayout;
import cn.dalvetor.music.helper.SPUtils;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.downloader.Progress;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SPDownloadingBaseItem<T> extends SPBaseItem<T> {
    SPImageButton downloadIcon;
    SPTextView downloadInfo;
    SPTextView titleView;
    CircularProgressBar circularProgressBar;

    public SPDownloadingBaseItem(Context context) {
        super(context);
    }

    @Override
    public void setupView() {
        super.setupView();
        // One line with an end ellipsis, so a long title never wraps down into the download info
        // below it.
        titleView = new SPTextView(getContext(), 7, SPColor.text);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        addContainer();

        circularProgressBar = new CircularProgressBar(getContext());
        circularProgressBar.setProgress(0);
        circularProgressBar.setBackgroundStrokeColor(SPColor.tagBackground);
        circularProgressBar.setDrawBackgroundStroke(true);
        circularProgressBar.setBackgroundStrokeWidth(SPUtils.dp2px(3));
        circularProgressBar.setForegroundStrokeCap(Paint.Cap.ROUND);
        circularProgressBar.setForegroundStrokeColor(SPColor.primary);
        // Progress changes animate instead of jumping straight to the new value.
        circularProgressBar.setAnimateProgress(true);

        downloadIcon = new SPImageButton(getContext());
        downloadIcon.setImageResource(R.drawable.ic_start_download);
        // Not clickable, so taps on the icon reach the ring beneath it, whose listener starts the
        // download.
        downloadIcon.setClickable(false);

        circularProgressBar.setOnClickListener((view -> {
            startDownload();
        }));

        downloadInfo = new SPTextView(getContext(), 6, SPColor.text2);
        downloadInfo.setTypeface(Typeface.DEFAULT);
        // Hidden until updateState sees a running download.
        downloadInfo.setVisibility(GONE);

        view.addViews(circularProgressBar, downloadIcon, downloadInfo, titleView);
        view.addBorder(SPConstant.BorderType.Bottom);

        SPDPLayout.init(view).height(50).widthMatchParent();
        SPDPLayout.init(circularProgressBar).size(30).centerY().leftToLeftOf(view);
        // Default title placement, centred vertically; updateState moves it to the top while a
        // download runs.
        SPDPLayout.init(titleView).rightToRightOf(view, 10).centerY().leftToRightOf(circularProgressBar, 10).widthMatchConstraint();

        SPDPLayout.init(downloadInfo).topToBottomOf(titleView).rightToRightOf(titleView);

        SPDPLayout.init(circularProgressBar).size(30).leftToLeftOf(view, 10).centerY();
        SPDPLayout.init(downloadIcon).size(26).center(circularProgressBar);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus registration needs the runtime class to declare a @Subscribe method, which the
        // subclasses provide; the matching unregister on detach keeps detached rows from receiving
        // messages.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switches between the running look and the idle look; any state other than
     * DownloadManager.STATUS_RUNNING, including paused or failed, is shown as idle.
     */
    public void updateState(int state) {
        if (state == DownloadManager.STATUS_RUNNING) {
            downloadIcon.setImageResource(R.drawable.ic_stop_download);
            downloadInfo.setVisibility(VISIBLE);
            // clear() drops the centred constraint first so the title can move 5 below the top,
            // leaving room for downloadInfo under it.
            SPDPLayout.init(titleView).clear().rightToRightOf(view, 10).topToTopOf(view, 5).leftToRightOf(circularProgressBar, 10).widthMatchConstraint();
        } else {
            downloadIcon.setImageResource(R.drawable.ic_start_download);
            downloadInfo.setVisibility(GONE);
            SPDPLayout.init(titleView).rightToRightOf(view, 10).centerY().leftToRightOf(circularProgressBar, 10).widthMatchConstraint();
        }
    }

    /**
     * info must hold a Float under "progress" and a Progress under "info"; a missing or
     * differently typed value throws. The label shows current bytes over total bytes, each
     * formatted by SPUtils.bytes2String.
     */
    public void updateProgress(HashMap info) {
        float progressValue = (float) info.get("progress");
        Progress progress = (Progress) info.get("info");
        circularProgressBar.setProgress(progressValue);
        downloadInfo.setText(SPUtils.bytes2String(progress.currentBytes) + "/" + SPUtils.bytes2String((progress.totalBytes)));
    }

    /**
     * Hook for the ring's click; subclasses start the download for their own model.
     */
    public void startDownload() {
    }
}
