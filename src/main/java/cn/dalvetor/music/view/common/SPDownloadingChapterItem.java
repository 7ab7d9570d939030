/*
 * Download row for a book chapter: it shows the chapter's download title and state and listens on
 * EventBus for state and progress messages about this chapter. Tapping the ring hands the chapter
 * to SPBookChapter.runDownload.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;

import cn.dalvetor.music.model.SPBookChapter;
import cn.dalvetor.music.model.SPMessage;

import org.greenrobot.eventbus.Subscribe;

public class SPDownloadingChapterItem extends SPDownloadingBaseItem<SPBookChapter> {
    SPBookChapter chapter;

    public SPDownloadingChapterItem(Context context) {
        super(context);
    }

    @Override
    public void setData(SPBookChapter item) {
        super.setData(item);
        chapter = item;
        titleView.setText(item.downloadTitle);
        updateState(item.downloadState);
    }

    @Subscribe
    public void onSPMessage(SPMessage message) {
        // A message must carry an Integer id equal to this chapter's and a model of exactly
        // "vbook@chapter"; a message without a model is dropped, so episode messages with the same
        // id never touch this row.
        if (message.info.get("id") == null) return;
        int id = (int) message.info.get("id");
        if (id != chapter.id) return;
        if (message.info.get("model") == null) return;
        if (!message.info.get("model").equals("vbook@chapter")) return;

        switch (message.type) {
            case DownloadState:
                // The new state is read back from the chapter table by id rather than taken from
                // the message.
                updateState(SPBookChapter.getTable().one(id).downloadState);
                break;
            case DownloadProgress:
                updateProgress(message.info);
                break;
        }
    }

    @Override
    public void startDownload() {
        super.startDownload();
        SPBookChapter.runDownload(chapter);
    }
}
