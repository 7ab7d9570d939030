package cn.dalvetor.music.mvp;

/** How many downloads the user has left. */
public class DownLoadCountBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String can_download;
        private String can_download_count;
        private String total_can_download_count;

        public String getCan_download() {
            return can_download;
        }

        public String getCan_download_count() {
            return can_download_count;
        }

        public String getTotal_can_download_count() {
            return total_can_download_count;
        }
    }
}
