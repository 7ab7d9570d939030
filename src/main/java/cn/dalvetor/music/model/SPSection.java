/*
 * Section model holding a more url and the more model used to load its list.
 */
package cn.dalvetor.music.model;

public class SPSection extends SPViewModel {
    public String moreUrl;
    public SPMoreModel moreModel;

    /**
     * Defaults to view type 1008 in one column; the other constructor passes both values to the
     * base class.
     */
    public SPSection() {
        this.viewType = 1008;
        this.viewColumn = 1;
    }

    public SPSection(int viewType, int viewColumn) {
        super(viewType, viewColumn);
    }
}
