/*
 * Declares an empty model class with no fields and no methods.
 */
package cn.dalvetor.music.mvp.HomeAct;

public class HomeModel{
}
