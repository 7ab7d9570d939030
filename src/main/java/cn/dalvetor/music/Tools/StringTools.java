/*
 * String helpers: an emptiness test, a resource lookup, a live-stream name check, punctuation
 * removal and a letter-by-letter conversion from Arabic script to Latin.
 */
package cn.dalvetor.music.Tools;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class StringTools {

    /**
     * True for null, empty or whitespace-only text, or the literal word "null", so a value written
     * as "null" counts as missing.
     */
    public static boolean isNull(String str) {
        if (str == null || str.length() == 0 || str.equals("") || str.trim().equals("") || str.equals("null")) {
            return true;
        }
        return false;
    }

    public static String getString(Context context, int sid) {
        return context.getString(sid);
    }

    /**
     * Treats names ending in m3u8 as live streams; the check is case-sensitive.
     */
    public static boolean isLive(String name) {
        return !isNull(name) && name.endsWith("m3u8");
    }

    //去除标点符号
    static public String trimPunctuation(String str) {
        // Drops every character found in this list of ASCII and full-width punctuation and keeps
        // the rest in order. A null str throws NullPointerException.
        String[] punct = {",", ".", "!", "?", ";", ":", "，", "。", "！", "？", "；", "：", "、"};
        List<String> punctList = Arrays.asList(punct);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            Character c = str.charAt(i);
            if (!punctList.contains(c.toString())) {
                result.append(str.charAt(i));
            }
        }
        return result.toString();
    }

    /**
     * Replaces Arabic-script letters with Latin letters or digraphs such as sh, ng, gh and ch, and
     * turns the Arabic comma, question mark and semicolon into their ASCII forms. The replacements
     * run in chain order, so each rule only sees the text left by the ones before it.
     */
    public static String getPUyULYStr(String string) {
        return string.replace("ئ", "")
                .replace("ئا", "a").replace("ئە", "e").replace("ئې", "e").replace("ئى", "i").replace("ئو", "o")
                .replace("ئۇ", "u").replace("ئۆ", "o").replace("ئۈ", "u").replace("ا", "a")
                .replace("ە", "e").replace("ې", "e").replace("ى", "i").replace("و", "o")
                .replace("ۇ", "u").replace("ۆ", "o").replace("ۈ", "u")
                .replace("ش", "sh").replace("ڭ", "ng").replace("غ", "gh")
                .replace("چ", "ch").replace("ب", "b").replace("د", "d")
                .replace("ف", "f").replace("گ", "g").replace("ھ", "h")
                .replace("ج", "j").replace("ك", "k").replace("ل", "l")
                .replace("م", "m").replace("ن", "n").replace("پ", "p")
                .replace("ق", "q").replace("ر", "r").replace("س", "s")
                .replace("ت", "t").replace("ۋ", "w").replace("ي", "y")
                .replace("ز", "z").replace("خ", "x").replace("ژ", "J")
                .replace("،", ",").replace("؟", "?").replace("؛", ";");
    }
}
