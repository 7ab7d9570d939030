// Stand-in for the IndicatorSeekBar library's listener (com.warkiz.widget), which no registry serves.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    /** Called while the user drags; not for setProgress calls. */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
