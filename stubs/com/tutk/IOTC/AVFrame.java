// Stand-in for the camera SDK's video frame: a plain holder of the frame's number.
package com.tutk.IOTC;

public class AVFrame {
    public final int frmNo;

    public AVFrame(int frmNo) {
        this.frmNo = frmNo;
    }
}
