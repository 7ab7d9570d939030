package cn.dalvetor.music.data.Beans;

import java.io.Serializable;

/** A country and its calling code, e.g. ("中国", "+86"). */
public class CountryBean implements Serializable {

    private String name;
    private String code;

    public CountryBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
