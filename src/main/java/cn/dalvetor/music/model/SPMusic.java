/*
 * Music model that adds nothing to the view model it extends.
 */
package cn.dalvetor.music.model;

public class SPMusic extends SPViewModel {
}
