// Stand-in for the camera SDK's live stream: for each playing uid a thread sends a synthetic
// frame about every 100 ms until stopLive.
package com.zhishi.management;

import android.util.Log;

import com.tutk.IOTC.AVFrame;
import com.zhishi.callback.LiveAboutImplement;
import com.zhishi.callback.iface.LiveAboutInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveAboutManager {
    private static final LiveAboutManager INSTANCE = new LiveAboutManager();
    private final Map<String, Thread> mPlaying = new ConcurrentHashMap<>();

    public static LiveAboutManager getInstance() {
        return INSTANCE;
    }

    public void playLive(String uid, int streamType, int channel, boolean isNvr) {
        Log.i("LiveAboutManager", "playLive uid=" + uid + " streamType=" + streamType + " channel=" + channel + " isNvr=" + isNvr);
        Thread thread = new Thread(() -> {
            for (int n = 0; mPlaying.get(uid) == Thread.currentThread(); n++) {
                byte[] data = (uid + "/" + channel + "/" + streamType + "#" + n).getBytes();
                LiveAboutInterface callback = LiveAboutImplement.getInstance().getmCallback();
                if (callback != null) {
                    callback.getVideoDataCallback(uid, data, 0, data.length, 1, n * 100, new AVFrame(n));
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        mPlaying.put(uid, thread);
        thread.start();
    }

    public void stopLive(String uid) {
        Thread thread = mPlaying.remove(uid);
        if (thread != null) {
            thread.interrupt();
        }
    }
}
