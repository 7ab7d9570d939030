/*
 * Declares the Room database with six entity tables, two of them from the older model package, at
 * schema version 7 with no schema export. Each abstract accessor returns the Table interface
 * nested in its entity class, and Room generates the implementations.
 */
package cn.dalvetor.music.helper;

import androidx.room.RoomDatabase;

import cn.dalvetor.music.model.SPBook;
import cn.dalvetor.music.model.SPBookChapter;
import cn.dalvetor.music.model.SPEpisode;
import cn.dalvetor.music.model.SPMovie;
import cn.dalvetor.music.model.old.SPMedia;
import cn.dalvetor.music.model.old.SPModel;

@androidx.room.Database(
        entities = {SPModel.Movie.class, SPBookChapter.class, SPBook.class, SPMovie.class, SPMedia.class, SPEpisode.class, },
        version = 7,
        exportSchema = false)
public abstract class SPDatabase extends RoomDatabase {
    public abstract SPModel.Movie.Table oldMovieTable();
    public abstract SPBookChapter.Table chapterTable();
    public abstract SPBook.Table bookTable();
    public abstract SPMovie.Table movieTable();
    public abstract SPMedia.Table mediaTable();
    public abstract SPEpisode.Table episodeTable();
}
