/*
 * Holds a button's title, text and background colors, corner radius and initial-focus flag. It is
 * built from a string or a string resource id, then adjusted through chained setters that each
 * return the same instance.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPUtils;

public class SPButtonModel {

    public String title;
    public int titleId;
    public int color;
    public int backgroundColor;
    public float radius;
    public boolean preFocus;

    public static SPButtonModel create(String title) {
        return new SPButtonModel(title);
    }

    /**
     * Resolves the text through SPUtils.getString and also keeps the id in titleId; the string
     * factory leaves titleId at 0.
     */
    public static SPButtonModel create(int titleId) {
        SPButtonModel button = new SPButtonModel(SPUtils.getString(titleId));
        button.titleId = titleId;
        return button;
    }

    /**
     * Defaults: radius 10, text color SPColor.text, and a background of SPColor.white at 0.1
     * alpha.
     */
    public SPButtonModel(String title) {
        this.title = title;
        this.radius = 10;
        this.color = SPColor.text;
        this.backgroundColor = SPColor.getColorWithAlpha(0.1f, SPColor.white);
    }

    public SPButtonModel setColor(int color){
        this.color = color;
        return this;
    }

    public SPButtonModel setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public SPButtonModel setPreFocus(boolean focus){
        this.preFocus = focus;
        return this;
    }

    public SPButtonModel setRadius(float radius){
        this.radius = radius;
        return  this;
    }

}
