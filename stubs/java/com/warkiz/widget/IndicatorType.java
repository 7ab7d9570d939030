// Stand-in for the IndicatorSeekBar library's indicator kinds (com.warkiz.widget), which no registry serves.
package com.warkiz.widget;

public interface IndicatorType {
    /** No value bubble over the thumb (the only kind the app asks for). */
    int NONE = 0;
}
