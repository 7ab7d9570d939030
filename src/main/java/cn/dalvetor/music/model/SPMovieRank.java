/*
 * Ranking result holding two movie lists, one under movie and one under episode.
 */
package cn.dalvetor.music.model;

import java.util.ArrayList;

public class SPMovieRank {
    public ArrayList<SPMovie> movie;
    public ArrayList<SPMovie> episode;
}
