package cn.dalvetor.music.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.dalvetor.music.R;

@RunWith(RobolectricTestRunner.class)
public class StringToolsTest {

    @Test
    public void readsAnAppStringThroughTheResourceApk() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("音乐", StringTools.getString(context, R.string.app_name));
    }

    @Test
    public void blankAndTheWordNullCountAsNull() {
        assertTrue(StringTools.isNull(null));
        assertTrue(StringTools.isNull("  "));
        assertTrue(StringTools.isNull("null"));
        assertFalse(StringTools.isNull("a"));
    }

    @Test
    public void punctuationOfBothScriptsIsTrimmed() {
        assertEquals("ab cd", StringTools.trimPunctuation("a,b。 c！d?"));
    }

    @Test
    public void uyghurLettersBecomeLatin() {
        assertEquals("shat", StringTools.getPUyULYStr("شات"));
    }

    @Test
    public void aDurationOverAnHourReadsTheSameInAnyTimeZone() {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        try {
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
            assertEquals("01:02:03", TimeTools.getTime(3723000));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }
}
