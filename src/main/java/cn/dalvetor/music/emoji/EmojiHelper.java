/*
 * Holds the emoji data: three pages of pickable emoji, and a map from text codes such as ":smile:"
 * to drawable resource ids. All four collections are public static and are filled by the static
 * blocks below when the class is first loaded, in the order those blocks appear. Any code reading
 * them therefore sees them full. Each page holds 23 emoji followed by a "remove" entry with the
 * delete icon. The map holds the 69 emoji codes of the three pages, so any code picked from a page
 * can be looked up there.
 */
package cn.dalvetor.music.emoji;

import cn.dalvetor.music.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EmojiHelper {

    /**
     * Maps each emoji code, colons included, to its drawable. A lookup of "remove" or of any code
     * not put below returns null, so a caller that unboxes the result to int must check it first.
     */
    public static HashMap<String, Integer> emojiIcon = new HashMap<>();

    /**
     * Each page is an ordered list of 24 EmojiBean entries. The lists are mutable and shared, so
     * adding to one at runtime changes it for every reader.
     */
    public static ArrayList<EmojiBean> page1 = new ArrayList<>();
    /**
     * page2 and page3 are filled the same way as page1, each by its own static block below.
     */
    public static ArrayList<EmojiBean> page2 = new ArrayList<>();
    public static ArrayList<EmojiBean> page3 = new ArrayList<>();

    //第一屏
    static {
        // Page one: 23 face emoji, and the order of this list is the order kept for the page.
        page1.add(new EmojiBean(":smile:", R.drawable.emoji_1f604));
        page1.add(new EmojiBean(":blush:", R.drawable.emoji_1f60a));
        page1.add(new EmojiBean(":grin:", R.drawable.emoji_1f600));
        page1.add(new EmojiBean(":smirk:", R.drawable.emoji_1f60f));
        // Codes are matched as exact strings, so ":heart_eyes:" and "heart_eyes" would be
        // different keys.
        page1.add(new EmojiBean(":heart_eyes:", R.drawable.emoji_1f60d));
        page1.add(new EmojiBean(":kissing_heart:", R.drawable.emoji_1f618));
        page1.add(new EmojiBean(":kissing_closed_eyes:", R.drawable.emoji_1f61a));
        page1.add(new EmojiBean(":flushed:", R.drawable.emoji_1f633));
        page1.add(new EmojiBean(":relieved:", R.drawable.emoji_1f622));
        page1.add(new EmojiBean(":stuck_out_tongue_closed_eyes:", R.drawable.emoji_1f61d));
        page1.add(new EmojiBean(":sleeping:", R.drawable.emoji_1f634));
        page1.add(new EmojiBean(":worried:", R.drawable.emoji_1f61f));
        page1.add(new EmojiBean(":anguished:", R.drawable.emoji_1f627));
        page1.add(new EmojiBean(":expressionless:", R.drawable.emoji_1f611));
        page1.add(new EmojiBean(":hushed:", R.drawable.emoji_1f62f));
        page1.add(new EmojiBean(":sweat_smile:", R.drawable.emoji_1f605));
        page1.add(new EmojiBean(":sunglasses:", R.drawable.emoji_1f60e));
        page1.add(new EmojiBean(":angry:", R.drawable.emoji_1f620));
        page1.add(new EmojiBean(":rage:", R.drawable.emoji_1f621));
        page1.add(new EmojiBean(":triumph:", R.drawable.emoji_1f624));
        page1.add(new EmojiBean(":mask:", R.drawable.emoji_1f637));
        page1.add(new EmojiBean(":yum:", R.drawable.emoji_1f60b));
        page1.add(new EmojiBean(":persevere:", R.drawable.emoji_1f623));
        // Each page ends with this same "remove" entry at index 23. It carries no emoji code and
        // has no entry in emojiIcon, so code handling a picked item must treat it apart from the
        // others.
        page1.add(new EmojiBean("remove", R.drawable.emoji_del));

    }

    //第二屏
    static {
        // Page two: 23 more emoji, again ending with the remove entry.
        page2.add(new EmojiBean(":imp:", R.drawable.emoji_1f47f));
        page2.add(new EmojiBean(":smiling_imp:", R.drawable.emoji_1f608));
        page2.add(new EmojiBean(":broken_heart:", R.drawable.emoji_1f494));
        page2.add(new EmojiBean(":revolving_hearts:", R.drawable.emoji_1f49e));
        page2.add(new EmojiBean(":cupid:", R.drawable.emoji_1f498));
        page2.add(new EmojiBean(":sparkling_heart:", R.drawable.emoji_1f496));
        page2.add(new EmojiBean(":fire:", R.drawable.emoji_1f525));
        page2.add(new EmojiBean(":clap:", R.drawable.emoji_1f44f));
        page2.add(new EmojiBean(":muscle:", R.drawable.emoji_1f4aa));
        page2.add(new EmojiBean(":sparkles:", R.drawable.emoji_2728));
        page2.add(new EmojiBean(":ok_hand:", R.drawable.emoji_1f44c));
        page2.add(new EmojiBean(":pray:", R.drawable.emoji_1f64f));
        page2.add(new EmojiBean(":star:", R.drawable.emoji_2b50));
        page2.add(new EmojiBean(":boom:", R.drawable.emoji_1f4a5));
        page2.add(new EmojiBean(":anger:", R.drawable.emoji_1f4a2));
        page2.add(new EmojiBean(":exclamation:", R.drawable.emoji_2757));
        page2.add(new EmojiBean(":question:", R.drawable.emoji_2753));
        page2.add(new EmojiBean(":grey_exclamation:", R.drawable.emoji_2755));
        page2.add(new EmojiBean(":grey_question:", R.drawable.emoji_2754));
        page2.add(new EmojiBean(":zzz:", R.drawable.emoji_1f4a4));
        page2.add(new EmojiBean(":sweat_drops:", R.drawable.emoji_1f4a6));
        // These codes do not follow the pattern of the others, and that is fine. The drawable for
        // a code is whatever resource is given here, and emojiIcon must give the same one.
        page2.add(new EmojiBean(":couplekiss:", R.drawable.emoji_couplekiss));
        page2.add(new EmojiBean(":couple_with_heart:", R.drawable.emoji_couple_with_heart));
        // A new emoji for this page goes before this entry, so the remove entry stays last at
        // index 23.
        page2.add(new EmojiBean("remove", R.drawable.emoji_del));

    }

    //第三屏
    static {
        // Page three: 23 more emoji, also ending with the remove entry.
        page3.add(new EmojiBean(":see_no_evil:", R.drawable.emoji_1f648));
        page3.add(new EmojiBean(":hear_no_evil:", R.drawable.emoji_1f649));
        page3.add(new EmojiBean(":speak_no_evil:", R.drawable.emoji_1f64a));
        page3.add(new EmojiBean(":lips:", R.drawable.emoji_1f444));
        page3.add(new EmojiBean(":kiss:", R.drawable.emoji_1f48b));
        page3.add(new EmojiBean(":ear:", R.drawable.emoji_1f442));
        page3.add(new EmojiBean(":eyes:", R.drawable.emoji_1f440));
        page3.add(new EmojiBean(":nose:", R.drawable.emoji_1f443));
        page3.add(new EmojiBean(":cat:", R.drawable.emoji_1f431));
        page3.add(new EmojiBean(":dog:", R.drawable.emoji_1f436));
        page3.add(new EmojiBean(":mouse:", R.drawable.emoji_1f42d));
        page3.add(new EmojiBean(":rabbit:", R.drawable.emoji_1f430));
        page3.add(new EmojiBean(":wolf:", R.drawable.emoji_1f43a));
        page3.add(new EmojiBean(":frog:", R.drawable.emoji_1f438));
        page3.add(new EmojiBean(":tiger:", R.drawable.emoji_1f42f));
        page3.add(new EmojiBean(":koala:", R.drawable.emoji_1f428));
        page3.add(new EmojiBean(":bear:", R.drawable.emoji_1f43b));
        page3.add(new EmojiBean(":pig:", R.drawable.emoji_1f437));
        page3.add(new EmojiBean(":cow:", R.drawable.emoji_1f42e));
        page3.add(new EmojiBean(":boar:", R.drawable.emoji_1f417));
        page3.add(new EmojiBean(":monkey_face:", R.drawable.emoji_1f435));
        page3.add(new EmojiBean(":horse:", R.drawable.emoji_1f434));
        page3.add(new EmojiBean(":tropical_fish:", R.drawable.emoji_1f420));
        // An emoji added to any page also needs a matching emojiIcon put below with the same code
        // and drawable. Without it, the code cannot be looked up.
        page3.add(new EmojiBean("remove", R.drawable.emoji_del));

    }

    static {
        // Fills the map with the codes of all three pages in page order, 23 per page and 69 in
        // all. The remove entries are left out.
        emojiIcon.put(":smile:", R.drawable.emoji_1f604);
        emojiIcon.put(":blush:", R.drawable.emoji_1f60a);
        emojiIcon.put(":grin:", R.drawable.emoji_1f600);
        emojiIcon.put(":smirk:", R.drawable.emoji_1f60f);
        emojiIcon.put(":heart_eyes:", R.drawable.emoji_1f60d);
        emojiIcon.put(":kissing_heart:", R.drawable.emoji_1f618);
        emojiIcon.put(":kissing_closed_eyes:", R.drawable.emoji_1f61a);
        emojiIcon.put(":flushed:", R.drawable.emoji_1f633);
        emojiIcon.put(":relieved:", R.drawable.emoji_1f622);
        emojiIcon.put(":stuck_out_tongue_closed_eyes:", R.drawable.emoji_1f61d);
        emojiIcon.put(":sleeping:", R.drawable.emoji_1f634);
        emojiIcon.put(":worried:", R.drawable.emoji_1f61f);
        emojiIcon.put(":anguished:", R.drawable.emoji_1f627);
        emojiIcon.put(":expressionless:", R.drawable.emoji_1f611);
        emojiIcon.put(":hushed:", R.drawable.emoji_1f62f);
        emojiIcon.put(":sweat_smile:", R.drawable.emoji_1f605);
        emojiIcon.put(":sunglasses:", R.drawable.emoji_1f60e);
        emojiIcon.put(":angry:", R.drawable.emoji_1f620);
        emojiIcon.put(":rage:", R.drawable.emoji_1f621);
        emojiIcon.put(":triumph:", R.drawable.emoji_1f624);
        emojiIcon.put(":mask:", R.drawable.emoji_1f637);
        emojiIcon.put(":yum:", R.drawable.emoji_1f60b);
        emojiIcon.put(":persevere:", R.drawable.emoji_1f623);
        // From here the entries follow page two, in the same order as that page.
        emojiIcon.put(":imp:", R.drawable.emoji_1f47f);
        emojiIcon.put(":smiling_imp:", R.drawable.emoji_1f608);
        emojiIcon.put(":broken_heart:", R.drawable.emoji_1f494);
        emojiIcon.put(":revolving_hearts:", R.drawable.emoji_1f49e);
        emojiIcon.put(":cupid:", R.drawable.emoji_1f498);
        emojiIcon.put(":sparkling_heart:", R.drawable.emoji_1f496);
        emojiIcon.put(":fire:", R.drawable.emoji_1f525);
        emojiIcon.put(":clap:", R.drawable.emoji_1f44f);
        emojiIcon.put(":muscle:", R.drawable.emoji_1f4aa);
        emojiIcon.put(":sparkles:", R.drawable.emoji_2728);
        emojiIcon.put(":ok_hand:", R.drawable.emoji_1f44c);
        emojiIcon.put(":pray:", R.drawable.emoji_1f64f);
        emojiIcon.put(":star:", R.drawable.emoji_2b50);
        emojiIcon.put(":boom:", R.drawable.emoji_1f4a5);
        emojiIcon.put(":anger:", R.drawable.emoji_1f4a2);
        emojiIcon.put(":exclamation:", R.drawable.emoji_2757);
        emojiIcon.put(":question:", R.drawable.emoji_2753);
        emojiIcon.put(":grey_exclamation:", R.drawable.emoji_2755);
        emojiIcon.put(":grey_question:", R.drawable.emoji_2754);
        emojiIcon.put(":zzz:", R.drawable.emoji_1f4a4);
        emojiIcon.put(":sweat_drops:", R.drawable.emoji_1f4a6);
        emojiIcon.put(":couplekiss:", R.drawable.emoji_couplekiss);
        emojiIcon.put(":couple_with_heart:", R.drawable.emoji_couple_with_heart);
        // From here the entries follow page three, again in page order.
        emojiIcon.put(":see_no_evil:", R.drawable.emoji_1f648);
        emojiIcon.put(":hear_no_evil:", R.drawable.emoji_1f649);
        emojiIcon.put(":speak_no_evil:", R.drawable.emoji_1f64a);
        emojiIcon.put(":lips:", R.drawable.emoji_1f444);
        emojiIcon.put(":kiss:", R.drawable.emoji_1f48b);
        emojiIcon.put(":ear:", R.drawable.emoji_1f442);
        emojiIcon.put(":eyes:", R.drawable.emoji_1f440);
        emojiIcon.put(":nose:", R.drawable.emoji_1f443);
        emojiIcon.put(":cat:", R.drawable.emoji_1f431);
        emojiIcon.put(":dog:", R.drawable.emoji_1f436);
        emojiIcon.put(":mouse:", R.drawable.emoji_1f42d);
        emojiIcon.put(":rabbit:", R.drawable.emoji_1f430);
        emojiIcon.put(":wolf:", R.drawable.emoji_1f43a);
        emojiIcon.put(":frog:", R.drawable.emoji_1f438);
        emojiIcon.put(":tiger:", R.drawable.emoji_1f42f);
        emojiIcon.put(":koala:", R.drawable.emoji_1f428);
        emojiIcon.put(":bear:", R.drawable.emoji_1f43b);
        emojiIcon.put(":pig:", R.drawable.emoji_1f437);
        emojiIcon.put(":cow:", R.drawable.emoji_1f42e);
        emojiIcon.put(":boar:", R.drawable.emoji_1f417);
        emojiIcon.put(":monkey_face:", R.drawable.emoji_1f435);
        emojiIcon.put(":horse:", R.drawable.emoji_1f434);
        // Nothing checks the map against the pages. A code put twice would keep only the later
        // drawable, since HashMap.put replaces the earlier value.
        emojiIcon.put(":tropical_fish:", R.drawable.emoji_1f420);
    }

}
