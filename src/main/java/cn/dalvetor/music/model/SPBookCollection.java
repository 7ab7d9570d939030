/*
 * Declares `SPBookCollection` as an `SPViewModel` subclass with no added members.
 */
package cn.dalvetor.music.model;

public class SPBookCollection extends SPViewModel {
}
