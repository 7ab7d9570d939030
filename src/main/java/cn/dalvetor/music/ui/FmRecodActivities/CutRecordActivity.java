/*
 * Declares an activity extending BaseActivity with no members of its own.
 */
package cn.dalvetor.music.ui.FmRecodActivities;

import cn.dalvetor.music.ui.Base.BaseActivity;

public class CutRecordActivity extends BaseActivity {

}
