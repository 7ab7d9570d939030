package cn.dalvetor.music.model;

public class SPUser extends SPBaseModel {

    public String avatar, nickname, app_token;
    public SPCategory extra;

    public String getAvatarUrl(String size) {
        // The size goes after "!", e.g. avatar "a.jpg" with size "200" ends in "a.jpg!200".
        return "https://static-cdn.music-app.example/" + this.avatar + "!" + size;
    }
}
