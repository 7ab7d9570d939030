/*
 * Download row for an episode, built like the chapter row: it shows the episode's download title
 * and state, updates itself from EventBus state and progress messages for its id, and starts the
 * download through SPEpisode.runDownload when the ring is tapped.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;

import cn.dalvetor.music.model.SPEpisode;
import cn.dalvetor.music.model.SPMessage;

import org.greenrobot.eventbus.Subscribe;

public class SPDownloadingItem extends SPDownloadingBaseItem<SPEpisode> {
    SPEpisode episode;

    public SPDownloadingItem(Context context) {
        super(context);
    }

    @Override
    public void setData(SPEpisode item) {
        super.setData(item);
        episode = item;
        titleView.setText(episode.downloadTitle);
        updateState(episode.downloadState);
    }

    @Subscribe
    public void onSPMessage(SPMessage message) {
        // A message carrying a matching Integer id updates this row, unless it names another model
        // (a chapter with the same id).
        if (message.info.get("id") == null) return;
        int id = (int) message.info.get("id");
        if (id != episode.id) return;
        // Unlike the chapter row, a message with no model at all is still handled here.
        if (message.info.get("model") != null && !message.info.get("model").equals("movie@episode")) return;
        switch (message.type) {
            case DownloadState:
                // The state comes from a fresh table lookup by id; the message only signals that
                // it changed.
                updateState(SPEpisode.getTable().one(id).downloadState);
                break;
            case DownloadProgress:
                // Progress messages must carry the Float and Progress entries that updateProgress
                // reads.
                updateProgress(message.info);
                break;
        }
    }

    @Override
    public void startDownload() {
        super.startDownload();
        SPEpisode.runDownload(episode);
    }
}
