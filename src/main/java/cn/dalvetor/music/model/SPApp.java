package cn.dalvetor.music.model;

/**
 * A released version of the app (update check): its apk file name, version name and what changed.
 */
public class SPApp extends SPBaseModel {
    public String filename;
    public String version;
}
