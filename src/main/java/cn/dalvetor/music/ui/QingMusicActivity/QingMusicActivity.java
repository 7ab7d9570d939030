package cn.dalvetor.music.ui.QingMusicActivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.dalvetor.music.R;
import cn.dalvetor.music.ui.Base.BaseActivity;
import cn.dalvetor.music.ui.HomeFragment.FindFragments.FindUserSongFragment;

/**
 * The playlists of one tag (a home banner of type 4): its name as title, the playlists below
 * (FindUserSongFragment).
 */
public class QingMusicActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_qing_music_layout);
        ((TextView) findViewById(R.id.normal_toolbar_title)).setText(getIntent().getStringExtra(FindUserSongFragment.FIND_RECOMD_GROUP_NAME));
        findViewById(R.id.normal_toolbar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            FindUserSongFragment fragment = new FindUserSongFragment();
            Bundle arguments = new Bundle();
            arguments.putString(FindUserSongFragment.FIND_RECOMD_USER_ID, getIntent().getStringExtra(FindUserSongFragment.FIND_RECOMD_USER_ID));
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.qing_music_container, fragment).commit();
        }
    }
}
