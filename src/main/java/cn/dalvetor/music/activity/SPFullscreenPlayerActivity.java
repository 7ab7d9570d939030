/*
 * Reads the play configuration passed as a JSON string extra under "config", hands it to a new
 * fullscreen player fragment, and shows that fragment in the base activity's root layout.
 */
package cn.dalvetor.music.activity;

import android.os.Bundle;

import cn.dalvetor.music.base.SPBaseActivity;
import cn.dalvetor.music.fragment.player.SPFullscreenPlayerFragment;
import cn.dalvetor.music.model.SPPlayConfig;

public class SPFullscreenPlayerActivity extends SPBaseActivity
{
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        SPPlayConfig config = getSPExtraData("config", SPPlayConfig.class);

        SPFullscreenPlayerFragment fragment = new SPFullscreenPlayerFragment();
        fragment.setParam("config", config);
        navigateTo(fragment);
    }
}
