package cn.dalvetor.music.mvp.MyFg;

/** The song list just created. */
public class CreateSongListModel {

    private int rc;
    private DataBean data;

    public int getRc() {
        return rc;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String image;
        private Object description;
        private String by;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public Object getDescription() {
            return description;
        }

        public String getBy() {
            return by;
        }
    }
}
