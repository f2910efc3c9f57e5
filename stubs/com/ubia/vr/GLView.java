// Stand-in for the camera SDK's OpenGL video view: it draws nothing and logs each frame it is
// handed while attached to a camera.
package com.ubia.vr;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.tutk.IOTC.AVFrame;

public class GLView extends View {
    private volatile String mUid;

    public GLView(Context context) {
        super(context);
    }

    public void setmUid(String uid) {
        mUid = uid;
    }

    public void decoderVideoDataOpenGL(Context context, String did, byte[] frameInfo, int type, int len, int onlinenum, int timeStamp, AVFrame frame, GLView view) {
        if (mUid != null) {
            Log.i("GLView", "draw uid=" + did + " frame=" + frame.frmNo + " len=" + len);
        }
    }

    public void deattachCamera() {
        mUid = null;
        Log.i("GLView", "deattachCamera");
    }
}
