package com.calvario.sdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void gcjCoordinatesConvertToBaidus() {
        // The expected pair is checked to within 1e-5 degrees, roughly a metre of latitude.
        assertArrayEquals(new double[]{39.91504, 116.40385}, MapUtils.gdToBaidu(39.908692, 116.397477), 1e-5);
    }

    @Test
    public void fileMd5IsLowercaseHexOrNullWhenUnreadable() throws Exception {
        File file = folder.newFile("abc");
        Files.write(file.toPath(), "abc".getBytes("UTF-8"));
        // This is the standard MD5 test vector for "abc", in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtil.fileMD5(file.getPath()));
        // A file that does not exist yields null rather than an exception.
        assertNull(DigestUtil.fileMD5(new File(folder.getRoot(), "none").getPath()));
    }

    @Test
    public void networkTypeFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each network set as active switches the reported type.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", NetworkUtils.getCurrentNetworkType(context));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("mobile", NetworkUtils.getCurrentNetworkType(context));
        // Having no active network at all reads as "none".
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("none", NetworkUtils.getCurrentNetworkType(context));
    }
}
