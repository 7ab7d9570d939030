package cn.dalvetor.music.utils;

import cn.dalvetor.music.Tools.TokenTools;

/**
 * The alternate screens' name for Tools.TokenTools: the request sign, passwords as MD5, random numbers.
 */
public class EncryptUtils {

    public static String getSign() {
        return TokenTools.getToken();
    }

    public static String encrypt(String text) {
        return TokenTools.MD5(text);
    }

    public static int randomInRange(int min, int max) {
        return TokenTools.randomInt(min, max);
    }
}
