package cn.dalvetor.music.model.old;

import cn.dalvetor.music.general.SPApplication;

import java.util.List;

/**
 * Models of the earlier download store: Movie (Room table Movie) and Episode (the JSON kept in
 * SPMedia.originalObject).
 */
public class SPModel {

    public static class Movie {
        public int id;
        public String name;
        public String description;
        public int total_episode;
        public int updated_episode;
        public int score;
        public String poster;

        public static Table getTable() {
            return SPApplication.database.oldMovieTable();
        }

        public interface Table {
            List<Movie> all();

            void delete(Movie movie);
        }
    }

    public static class Episode {
        public int id;
        public int movie_id;
        public String title;
        public String poster;
        public int price;
    }
}
