package cn.dalvetor.music.mvp.SearchAct;

/** Where to send a voice search. */
public class VoiceSearchBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;
        private String capkey;

        public String getUrl() {
            return url;
        }

        public String getCapkey() {
            return capkey;
        }
    }
}
