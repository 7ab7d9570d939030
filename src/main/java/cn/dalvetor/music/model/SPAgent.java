/*
 * Agent model that carries only the inherited base model fields and behaviour.
 */
package cn.dalvetor.music.model;

public class SPAgent extends SPBaseModel {
}
