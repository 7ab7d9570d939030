/*
 * Book view model with its counters, its chapter list and its download-related flags, persisted
 * through the Table interface that the application database supplies. Its API prefix is
 * vbook@book, and its share link and last-chapter key are derived from its id.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.general.SPApplication;

import java.util.ArrayList;
import java.util.List;

public class SPBook extends SPViewModel {
    public int like_count;
    public int view_count;
    public int chapter_count;
    public int updated_chapter_count;
    public int update_state;
    public int last_index;
    public ArrayList<SPBookChapter> chapters;
    public int content_type;
    /**
     * 下载进度排序
     */
    public int downloadOrder;
    public Boolean local = false;

    /**
     * 分享链接
     */
    public String getShareWebLink() {

        return "https://www.media.example/vbook/book?id=" + id;
    }

    public static Table getTable() {

        return SPApplication.database.bookTable();
    }

    /**
     * Built from the absolute id, e.g. lastSaveChapterKeySPBook_42 for the book with id 42.
     */
    public String lastSaveChapterKey() {

        return "lastSaveChapterKey" + getAbsoluteId();
    }

    public interface Table {
        void createOrUpdate(SPBook ...books);

        /**
         * Returns null when no book with that id is stored; SPBookChapter.startDownload uses this
         * as its not-yet-saved test.
         */
        SPBook exist(int id);

        List<SPBook> downloaded();
    }

    @Override
    public String getModelName() {
        return "vbook@book";
    }
}
