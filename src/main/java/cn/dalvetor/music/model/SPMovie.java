/*
 * Movie model with episode, price and download fields; its local table is reached through getTable
 * and the Table interface, and it can build a share link.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.helper.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class SPMovie extends SPViewModel {
    public int coin;
    public int downloadOrder;
    public boolean local = false;
    public ArrayList<SPCategory> category;
    public int total_episode;
    public int view_count;
    public int updated_episode;
    public int last_episode_id;
    public String last_episode_title;
    public ArrayList<SPEpisode> episodes;
    public int score;

    /**
     * Reports "movie@movie" as the model name for this type.
     */
    @Override
    public String getModelName() {
        return "movie@movie";
    }

    /**
     * Returns the movie table of the application database; SPMovieTable_Impl implements Table with
     * Room.
     */
    public static Table getTable() {
        return SPApplication.database.movieTable();
    }

    public interface Table {
        public List<SPMovie> downloaded();

        public SPMovie exist(int id);

        public void createOrUpdate(SPMovie... movies);
    }

    /**
     * The share link carries this movie's id and the current user id as the from parameter.
     */
    public String getShareWebLink() {
        return "https://www.app.example/movie/movie?id=" + id + "&from=" + SPUtils.getUserId();
    }
}
