// Stand-in for the camera SDK's holder of the one connection callback set; the SDK reads it
// each time it has something to report.
package com.zhishi.callback;

import com.zhishi.callback.iface.ConnectionInterface;

public class ConnectionImplement {
    private static final ConnectionImplement INSTANCE = new ConnectionImplement();
    private volatile ConnectionInterface mCallback;

    public static ConnectionImplement getInstance() {
        return INSTANCE;
    }

    public ConnectionInterface getmCallback() {
        return mCallback;
    }

    public void setmCallback(ConnectionInterface callback) {
        mCallback = callback;
    }
}
