// Stand-in for the camera SDK's live stream callback.
package com.zhishi.callback.iface;

import com.tutk.IOTC.AVFrame;

public interface LiveAboutInterface {
    void getVideoDataCallback(String did, byte[] frameInfo, int type, int len, int onlinenum, int TimeStamp, AVFrame mAVFrame);
}
