// Stand-in for the camera SDK's connection callbacks.
package com.zhishi.callback.iface;

public interface ConnectionInterface {
    void startClientCallback(int msgParam, String uid, boolean isManager, long monitorOrTalkBack);

    void connectStatus(String uid, int status);
}
