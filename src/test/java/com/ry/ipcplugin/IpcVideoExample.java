/*
 * Plays one camera for about three seconds with log output sent to stdout, so its status events
 * and drawn frames can be watched. The props not given default to account and password admin, NVR
 * true, channel 0 and stream type 0. After start, the main looper is idled 30 times at 100 ms
 * intervals so the component's posted work runs, then stop is called and its final events are
 * flushed.
 */
package com.ry.ipcplugin;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import io.dcloud.feature.uniapp.UniSDKInstance;

/**
 * The start: does the host's part for one component, with its props from the system properties
 * uid, account, password, isnvr, channel and streamtype.
 * Run with: mvn -q test -Dtest=IpcVideoExample -Duid=CAM-1
 */
@RunWith(RobolectricTestRunner.class)
public class IpcVideoExample {
    @Test
    public void run() throws InterruptedException {
        ShadowLog.stream = System.out;
        IpcVideoComponent component = new IpcVideoComponent(new UniSDKInstance(RuntimeEnvironment.getApplication()), null, null);
        component.createView();
        // With no uid property the uid is empty, so start only reports the error "UID 不能为空".
        component.setUid(System.getProperty("uid", ""));
        component.setAccount(System.getProperty("account", "admin"));
        component.setPassword(System.getProperty("password", "admin"));
        // Any value other than "true", ignoring case, gives false.
        component.setIsNvr(Boolean.parseBoolean(System.getProperty("isnvr", "true")));
        // A non-numeric channel or stream type throws NumberFormatException before the component
        // starts.
        component.setChannel(Integer.parseInt(System.getProperty("channel", "0")));
        component.setStreamType(Integer.parseInt(System.getProperty("streamtype", "0")));
        component.start();
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(100);
        }
        component.stop();
        shadowOf(getMainLooper()).idle();
    }
}
