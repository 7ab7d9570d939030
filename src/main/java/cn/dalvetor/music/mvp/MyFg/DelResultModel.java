package cn.dalvetor.music.mvp.MyFg;

/** Result of an action; data carries the new version when asked for one. */
public class DelResultModel {

    private int rc;
    private String message;
    private DataBean data;

    public int getRc() {
        return rc;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;
        private int new_version;
        private String description;

        public String getUrl() {
            return url;
        }

        public int getNew_version() {
            return new_version;
        }

        public String getDescription() {
            return description;
        }
    }
}
