package cn.dalvetor.music.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.dalvetor.music.R;
import cn.dalvetor.music.data.PreferManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void freshSettings() throws Exception {
        OldScreens.resetSettings();
    }

    @Test
    public void firstLaunchShowsThreeGuidePagesAndTheLanguageButtonsStoreTheLanguage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.splash_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        View uyghur = splash.findViewById(R.id.splash_btn2);
        assertEquals(View.GONE, uyghur.getVisibility());

        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, uyghur.getVisibility());
        uyghur.performClick();

        PreferManager settings = PreferManager.getInstance(splash);
        assertEquals("2", settings.getLang());
        assertEquals(2L, settings.getLangType());
        assertFalse(settings.isFirstStartApp());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(IndexAdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchAppliesTheStoredLanguageAndGoesStraightOn() {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        first.get().findViewById(R.id.splash_btn1).performClick();

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(IndexAdActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
        assertEquals("zh", again.getResources().getConfiguration().locale.getLanguage());
    }
}
