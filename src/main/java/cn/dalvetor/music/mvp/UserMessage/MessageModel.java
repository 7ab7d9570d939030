package cn.dalvetor.music.mvp.UserMessage;

import java.io.Serializable;
import java.util.List;

/** Messages, paged. */
public class MessageModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {

            private String notification_id;
            private String type;
            private String from_name;
            private String from_image;
            private String refrence_id;
            private String refrence_title;
            private String refrence_image;
            private String time;
            private String read;

            public String getNotification_id() {
                return notification_id;
            }

            public String getType() {
                return type;
            }

            public String getFrom_name() {
                return from_name;
            }

            public String getFrom_image() {
                return from_image;
            }

            public String getRefrence_id() {
                return refrence_id;
            }

            public String getRefrence_title() {
                return refrence_title;
            }

            public String getRefrence_image() {
                return refrence_image;
            }

            public String getTime() {
                return time;
            }

            public String getRead() {
                return read;
            }

            public void setRead(String read) {
                this.read = read;
            }
        }
    }
}
