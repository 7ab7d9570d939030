/*
 * Holds a result made of a list of entries, a message string and an integer code, each set and
 * read through plain accessors with no checks.
 */
package cn.dalvetor.music.mvp.HomeAct.FindFg;

import java.util.List;

public class FindMenuModel {

    private List<DataBean> data;
    private String message;
    private int rc;

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getRc() {
        return rc;
    }

    /**
     * Stores the given list reference itself, so later changes to that list are seen through
     * getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    /**
     * Each entry pairs two strings, idu and first_name.
     */
    public static class DataBean {

        private String idu;
        private String first_name;

        public String getFirst_name() {
            return first_name;
        }

        public String getIdu() {
            return idu;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public void setIdu(String idu) {
            this.idu = idu;
        }
    }
}
