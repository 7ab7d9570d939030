/*
 * One page of results with its items, current and last page numbers and total count.
 */
package cn.dalvetor.music.model;

import java.util.ArrayList;

public class SPPaginate<T> {
    public ArrayList<T> data;
    public int current_page;
    public int last_page;
    public int total;

    /**
     * Sets viewType on every item; data must be non-null and hold only SPBaseModel instances, or
     * this throws.
     */
    public void setViewType(int viewType) {
        for (T model : data) {
            ((SPBaseModel) model).viewType = viewType;
        }
    }
}
