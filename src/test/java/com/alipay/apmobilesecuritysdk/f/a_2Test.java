package com.alipay.apmobilesecuritysdk.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class a_2Test {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearKey() {
        System.clearProperty("apsecurity.key");
    }

    @Test
    public void storedValueIsReadBackAndKeptEncrypted() {
        System.setProperty("apsecurity.key", "test-key");
        a_2.a(context, "device", "tid", "T-12345");
        assertEquals("T-12345", a_2.a(context, "device", "tid"));
        String raw = context.getSharedPreferences("device", Context.MODE_PRIVATE).getString("tid", "");
        assertFalse(raw.isEmpty() || raw.contains("T-12345"));

        assertNull(a_2.a(context, " ", "tid"));
        assertNull(a_2.a(context, "device", ""));
        assertNull(a_2.a(context, "device", "other"));
        assertNull(a_2.a(" ", "tid"));
    }

    @Test
    public void withoutTheKeySettingNothingIsStoredOrRead() {
        a_2.a(context, "device", "tid", "T-12345");
        assertFalse(context.getSharedPreferences("device", Context.MODE_PRIVATE).contains("tid"));
        System.setProperty("apsecurity.key", "test-key");
        a_2.a(context, "device", "tid", "T-12345");
        System.clearProperty("apsecurity.key");
        assertNull(a_2.a(context, "device", "tid"));
    }

    @Test
    public void fileStoreOnExternalStorageIsRead() throws Exception {
        System.setProperty("apsecurity.key", "test-key");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), ".SystemConfig/cfg");
        file.getParentFile().mkdirs();
        String json = "{\"tid\":\"" + crypto.CryptoUtils.encrypt("test-key", "T-9") + "\"}";
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        assertEquals("T-9", a_2.a("cfg", "tid"));
        assertNull(a_2.a("cfg", "missing"));
    }
}
