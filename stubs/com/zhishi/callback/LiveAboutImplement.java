// Stand-in for the camera SDK's holder of the one live stream callback set; the SDK reads it
// for each frame.
package com.zhishi.callback;

import com.zhishi.callback.iface.LiveAboutInterface;

public class LiveAboutImplement {
    private static final LiveAboutImplement INSTANCE = new LiveAboutImplement();
    private volatile LiveAboutInterface mCallback;

    public static LiveAboutImplement getInstance() {
        return INSTANCE;
    }

    public LiveAboutInterface getmCallback() {
        return mCallback;
    }

    public void setmCallback(LiveAboutInterface callback) {
        mCallback = callback;
    }
}
