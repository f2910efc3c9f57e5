// Stand-in for the camera SDK's P2P connection and the camera behind it: it connects on a thread
// of its own and reports status 1 (connecting), then 2 (online), or 5 when the password is not
// the camera's (system property camera.password, default admin).
package com.zhishi.management;

import android.content.Context;

import com.zhishi.callback.ConnectionImplement;
import com.zhishi.callback.iface.ConnectionInterface;

public class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public void StartPPPP(String name, String uid, String account, String password, String server, boolean isNvr, Context context) {
        int status = password.equals(System.getProperty("camera.password", "admin")) ? 2 : 5;
        new Thread(() -> {
            report(1, uid);
            report(status, uid);
        }).start();
    }

    private static void report(int status, String uid) {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            return;
        }
        ConnectionInterface callback = ConnectionImplement.getInstance().getmCallback();
        if (callback != null) {
            callback.startClientCallback(status, uid, false, 0);
        }
    }
}
