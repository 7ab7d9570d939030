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
        // There is no model check here. Any message carrying a matching Integer id updates this
        // row.
        if (message.info.get("id") == null) return;
        int id = (int) message.info.get("id");
        if (id != episode.id) return;
        switch (message.type) {
            case DownloadState:
                // The state is re-read from the table, not taken from the message.
                updateState(SPEpisode.getTable().one(id).downloadState);
                break;
            case DownloadProgress:
                updateProgress(message.info);
                break;
        }
    }

}
