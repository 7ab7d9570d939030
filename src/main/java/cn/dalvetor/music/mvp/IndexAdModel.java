package cn.dalvetor.music.mvp;

/** The start-up ad (SystemApi.getIndexAd, which no screen calls). */
public class IndexAdModel {
}
