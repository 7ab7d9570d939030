/*
 * Movie list model that differs from its base only by reporting the model name "movie@list".
 */
package cn.dalvetor.music.model;

public class SPMovieCollection extends SPViewModel {

    @Override
    public String getModelName() {
        return "movie@list";
    }
}
