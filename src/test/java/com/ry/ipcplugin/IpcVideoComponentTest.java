/*
 * Tests IpcVideoComponent end to end against the camera SDK classes on the test classpath, which
 * connect and stream on threads of their own and only log what a real camera or page would show.
 * Events the page would get appear as "fireEvent" logs under the tag UniComponent, and drawn
 * frames as "draw uid=" logs under GLView, so every check reads the log. Work from SDK threads
 * reaches the component through posts to the main looper, so the helpers idle that looper before
 * they look. The SDK callback holders are process-wide singletons, so a test that calls or
 * replaces a callback acts on whatever the last started component registered.
 */
package com.ry.ipcplugin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.tutk.IOTC.AVFrame;
import com.zhishi.callback.ConnectionImplement;
import com.zhishi.callback.LiveAboutImplement;
import com.zhishi.callback.iface.ConnectionInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import io.dcloud.feature.uniapp.UniSDKInstance;

@RunWith(RobolectricTestRunner.class)
public class IpcVideoComponentTest {

    /**
     * Builds a component on the application context, checks that its host view starts visible,
     * then sets the uid and starts it. It returns at once: connecting and playing happen later on
     * SDK threads.
     */
    private static IpcVideoComponent started(String uid) {
        IpcVideoComponent component = new IpcVideoComponent(new UniSDKInstance(RuntimeEnvironment.getApplication()), null, null);
        assertEquals(View.VISIBLE, component.createView().getVisibility());
        component.setUid(uid);
        component.start();
        return component;
    }

    /** Runs what other threads posted to the UI thread until a log of the tag holds the text. */
    private static void await(String tag, String text) throws InterruptedException {
        // Gives up after 100 rounds of 50 ms, about 5 s, and the assertion message is the awaited
        // text, so a timeout names what never appeared.
        for (int i = 0; i < 100 && !logged(tag, text); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(text, logged(tag, text));
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /** The statuses delivered to the page under one event name, each as "status msg". */
    private static List<String> events(String name) {
        // Idles first so that events still posted to the main looper are logged before the filter
        // runs.
        shadowOf(getMainLooper()).idle();
        // The trailing space after the name keeps one event name from matching a longer one. The
        // regex assumes the params map prints msg before status: "fireEvent onStatus {msg=正在播放,
        // status=playing}" becomes "playing 正在播放".
        return ShadowLog.getLogsForTag("UniComponent").stream()
                .filter(log -> log.msg.startsWith("fireEvent " + name + " "))
                .map(log -> log.msg.replaceAll(".*msg=(.*), status=(\\w+)}", "$2 $1"))
                .collect(Collectors.toList());
    }

    @Test
    public void startConnectsThenPlaysTheFramesOfItsUidOnly() throws InterruptedException {
        IpcVideoComponent component = started("CAM-1");
        await("UniComponent", "status=playing");
        await("GLView", "draw uid=CAM-1");
        // Pushes a CAM-2 frame through the live callback the component registered, to prove frames
        // of other uids are not drawn.
        LiveAboutImplement.getInstance().getmCallback().getVideoDataCallback("CAM-2", new byte[1], 0, 1, 1, 0, new AVFrame(0));
        // Stopping before the checks ends the stream, so the event list is final.
        component.stop();
        assertFalse(logged("GLView", "CAM-2"));
        assertEquals(List.of("connecting 正在连接设备...", "connecting 设备正在连接...", "connected 连接成功，准备播放",
                "playing 正在播放", "stopped 已停止播放"), events("onStatus"));
        // Every status is also fired under the name "status" with the same payload and order.
        assertEquals(events("onStatus"), events("status"));
    }

    @Test
    public void startWithoutUidOrContextIsAnErrorAndDoesNotConnect() {
        // A uid of only a blank counts as empty.
        started(" ");
        // A page instance with no context takes the same error path.
        new IpcVideoComponent(new UniSDKInstance(null), null, null).start();
        assertEquals(List.of("error UID 不能为空", "error Context 为空，组件可能已销毁"), events("onStatus"));
    }

    @Test
    public void connectionStatusesOfItsUidAreReported() throws InterruptedException {
        // The SDK's camera accepts only the password named by this property, so the component's
        // first start is refused with status 5.
        System.setProperty("camera.password", "secret");
        try {
            IpcVideoComponent component = started("CAM-3");
            await("UniComponent", "status=error");
            assertEquals(List.of("connecting 正在连接设备...", "connecting 设备正在连接...", "error 密码错误"), events("onStatus"));
            component.setPassword("secret");
            component.start();
            await("UniComponent", "status=playing");
            component.stop();
            // Flushes the events posted by stop before the log is cleared.
            shadowOf(getMainLooper()).idle();
        } finally {
            System.clearProperty("camera.password");
        }
        // Clearing leaves only the events of the direct callback calls below.
        ShadowLog.clear();
        ConnectionInterface callback = ConnectionImplement.getInstance().getmCallback();
        // Code 1 maps to connecting, 3, 6 and 8 to an error carrying the code, and 4 fires
        // nothing; calls for CAM-4 fire nothing either.
        for (int code : new int[] {1, 3, 6, 8, 4}) {
            callback.startClientCallback(code, "CAM-3", false, 0);
        }
        callback.startClientCallback(1, "CAM-4", false, 0);
        assertEquals(List.of("connecting 设备正在连接...", "error 连接断开或超时，状态码: 3",
                "error 连接断开或超时，状态码: 6", "error 连接断开或超时，状态码: 8"), events("onStatus"));
    }

    @Test
    public void stopAndDestroyEndTheStream() throws InterruptedException {
        for (String uid : new String[] {"CAM-5", "CAM-6"}) {
            IpcVideoComponent component = started(uid);
            await("GLView", "draw uid=" + uid);
            if (uid.equals("CAM-5")) {
                component.stop();
            } else {
                component.destroy();
            }
            // Lets a frame already in flight finish before counting starts.
            Thread.sleep(100);
            AtomicInteger frames = new AtomicInteger();
            // Replaces the component's live callback in the shared holder, so any frame still
            // streamed for any uid is counted; at one frame per 100 ms, a live stream would add
            // about three within 300 ms.
            LiveAboutImplement.getInstance().setmCallback((did, info, type, len, online, time, frame) -> frames.incrementAndGet());
            Thread.sleep(300);
            assertEquals(0, frames.get());
        }
    }
}
