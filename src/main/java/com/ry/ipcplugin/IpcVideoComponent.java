/*
 * Hosts a GLView as a uni-app native component and plays a networked camera's live video in it,
 * with the device uid, login, NVR flag, channel and stream type set as props. JS calls start(),
 * which asks the vendor ConnectionManager to connect and registers a connection callback. When
 * that callback reports the matching uid online (codes 2 or 10), a new thread waits briefly,
 * requests the live stream and registers a frame callback that decodes each frame into the view.
 * stop() and destroy() end the stream and detach the view. Each state change reaches JS through
 * fireEventStatus, posted on the UI thread when an SDK instance exists.
 */
package com.ry.ipcplugin;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.tutk.IOTC.AVFrame;
import com.tutk.IOTC.ChannelManagement;
import com.tutk.IOTC.LoadLibConfig;
import com.ubia.vr.GLView;
import com.zhishi.callback.ConnectionImplement;
import com.zhishi.callback.LiveAboutImplement;
import com.zhishi.callback.iface.ConnectionInterface;
import com.zhishi.callback.iface.LiveAboutInterface;
import com.zhishi.management.ConnectionManager;
import com.zhishi.management.LiveAboutManager;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

public class IpcVideoComponent extends UniComponent<GLView> {

    /**
     * Assigned only in initComponentHostView, so the null checks elsewhere cover prop setters or
     * callbacks that run before the host view exists.
     */
    private GLView mGLView;
    /**
     * Starts empty, so start() refuses to connect until the uid prop is set; both callbacks
     * compare incoming device ids against the value this field holds when they fire.
     */
    private String mUid = "";
    private String mAccount = "admin";
    private String mPassword = "admin";
    /**
     * Sent to both StartPPPP and playLive, so the connection and the stream request agree on the
     * host type.
     */
    private boolean isNvrHost = true;
    private static boolean isSdkInit = false;

    public IpcVideoComponent(UniSDKInstance instance, io.dcloud.feature.uniapp.ui.component.AbsVContainer parent, AbsComponentData componentData) {
        super(instance, parent, componentData);
    }

    @Override
    protected GLView initComponentHostView(@NonNull Context context) {
        mGLView = new GLView(context);
        mGLView.setVisibility(View.VISIBLE);
        // 在首次调用 ChannelManagement.getInstance() 前必须先初始化 SDK
        try {
            // The SDK config is built from the application context before the first
            // ChannelManagement.getInstance(), as the comment above requires. A failure here is
            // only logged and the view is still returned, so start() may later fail inside its own
            // catch.
            new LoadLibConfig(context.getApplicationContext());
            ChannelManagement.getInstance();
        } catch (Throwable t) {
            Log.e("IpcPlugin", "Init vendor SDK failed: " + t.getMessage());
        }
        return mGLView;
    }

    @UniComponentProp(name = "uid")
    public void setUid(String uid) {
        this.mUid = uid;
        // When the prop arrives before the view exists, only the field is stored; start() pushes
        // the uid to the view again.
        if (mGLView != null && uid != null) {
            mGLView.setmUid(uid);
        }
    }

    @UniComponentProp(name = "account")
    public void setAccount(String account) {
        this.mAccount = account;
    }

    @UniComponentProp(name = "password")
    public void setPassword(String password) {
        this.mPassword = password;
    }

    @UniComponentProp(name = "isnvr")
    public void setIsNvr(boolean isnvr) {
        this.isNvrHost = isnvr;
    }

    /**
     * Channel and stream type are read only when startPlayLive runs, so changes take effect at the
     * next playLive call.
     */
    private int mChannel = 0;
    private int mStreamType = 0;

    @UniComponentProp(name = "channel")
    public void setChannel(int channel) {
        this.mChannel = channel;
    }

    @UniComponentProp(name = "streamtype")
    public void setStreamType(int streamType) {
        this.mStreamType = streamType;
    }

    @UniJSMethod(uiThread = true)
    public void start() {
        android.util.Log.i("IpcPlugin", "--- Java start() called ---");
        try {
            android.content.Context context = getContext();
            if (context == null) {
                android.util.Log.e("IpcPlugin", "start() error: mContext is null!");
                fireEventStatus("error", "Context 为空，组件可能已销毁");
                return;
            }
            // A blank uid such as "  " trims to empty and is rejected here.
            if (mUid == null || mUid.trim().isEmpty()) {
                android.util.Log.e("IpcPlugin", "start() error: UID is null or empty!");
                fireEventStatus("error", "UID 不能为空");
                return;
            }
            
            if (mGLView != null) {
                mGLView.setmUid(mUid);
            }
            
            android.util.Log.i("IpcPlugin", "StartPPPP args -> mUid:" + mUid + " mAccount:" + mAccount + " mPassword:***" + " isNvrHost:" + isNvrHost);
            fireEventStatus("connecting", "正在连接设备...");
            
            // The connection callback is registered on the shared ConnectionImplement singleton
            // after this call returns.
            ConnectionManager.getInstance().StartPPPP("Test", mUid, mAccount, mPassword, "", isNvrHost, context);
            
            ConnectionImplement.getInstance().setmCallback(new ConnectionInterface() {
                @Override
                public void startClientCallback(int msgParam, String uid, boolean isManager, long monitorOrTalkBack) {
                    android.util.Log.i("IpcPlugin", "startClientCallback 触发 -> msgParam:" + msgParam + ", uid:" + uid);
                    try {
                        // Events for any other uid are ignored, so a uid change after start()
                        // makes the earlier device's events silent.
                        if (uid != null && uid.equals(mUid)) {
                            // Codes 2 and 10 mean online, 1 still connecting, 5 wrong password,
                            // and 3, 6 or 8 disconnect or timeout; any other code sends no event.
                            if (msgParam == 2 || msgParam == 10) { // ONLINE
                                if (IpcVideoComponent.this.getInstance() != null) {
                                    IpcVideoComponent.this.getInstance().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                fireEventStatus("connected", "连接成功，准备播放");
                                                // Playback runs on a fresh thread because
                                                // startPlayLive sleeps 500 ms and then calls
                                                // playLive, which would otherwise block the UI
                                                // thread.
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        startPlayLive();
                                                    }
                                                }).start();
                                            } catch (Throwable t) {
                                                android.util.Log.e("IpcPlugin", "runOnUiThread 内执行 startPlayLive 异常", t);
                                                fireEventStatus("error", "播放异常: " + t.getMessage());
                                            }
                                        }
                                    });
                                }
                            } else if (msgParam == 1) { // CONNECTING
                                fireEventStatus("connecting", "设备正在连接...");
                            } else if (msgParam == 5) {
                                fireEventStatus("error", "密码错误");
                            } else if (msgParam == 3 || msgParam == 6 || msgParam == 8) {
                                fireEventStatus("error", "连接断开或超时，状态码: " + msgParam);
                            }
                        }
                    } catch (Throwable e) {
                        android.util.Log.e("IpcPlugin", "startClientCallback 内部发生严重异常: " + e.getMessage(), e);
                        fireEventStatus("error", "连接回调内部异常: " + e.getMessage());
                    }
                }
                @Override
                public void connectStatus(String uid, int status) {
                    android.util.Log.i("IpcPlugin", "connectStatus 触发 -> uid:" + uid + " status:" + status);
                }
            });
        } catch (Throwable e) {
            android.util.Log.e("IpcPlugin", "start() 发生致命异常: " + e.getMessage(), e);
            fireEventStatus("error", "启动致命异常: " + e.getMessage());
        }
    }

    private void startPlayLive() {
        android.util.Log.i("IpcPlugin", "--- startPlayLive() called --- mUid=" + mUid + ", channel=" + mChannel + ", streamType=" + mStreamType + ", isNvr=" + isNvrHost);
        try {
            // Waits 500 ms before asking for the stream; an interrupt lands in the catch below and
            // is reported as an error.
            Thread.sleep(500);
            LiveAboutManager.getInstance().playLive(mUid, mStreamType, mChannel, isNvrHost);
            
            // The frame callback is set after playLive returns.
            LiveAboutImplement.getInstance().setmCallback(new LiveAboutInterface() {
                @Override
                public void getVideoDataCallback(String did, byte[] frameInfo, int type, int len,
                                                 int onlinenum, int TimeStamp, AVFrame mAVFrame) {
                    try {
                        // Frames whose id differs from mUid are dropped; matching frames are
                        // decoded with the current context straight into this view.
                        if (mGLView != null && did != null && did.equals(mUid)) {
                            mGLView.decoderVideoDataOpenGL(getContext(), did, frameInfo, type, len, onlinenum, TimeStamp, mAVFrame, mGLView);
                        }
                    } catch (Throwable t) {
                        android.util.Log.e("IpcPlugin", "getVideoDataCallback 渲染异常: " + t.getMessage(), t);
                    }
                }
            });
            // Reports "playing" once the request and callback are in place, not when the first
            // frame arrives.
            fireEventStatus("playing", "正在播放");
        } catch (Throwable e) {
            android.util.Log.e("IpcPlugin", "startPlayLive() 发生异常: " + e.getMessage(), e);
            fireEventStatus("error", "拉流异常: " + e.getMessage());
        }
    }

    @UniJSMethod(uiThread = true)
    public void stop() {
        // Called without checking whether start() ever ran, with whatever uid is current.
        LiveAboutManager.getInstance().stopLive(mUid);
        if (mGLView != null) {
            mGLView.deattachCamera();
        }
        fireEventStatus("stopped", "已停止播放");
    }

    @Override
    public void destroy() {
        super.destroy();
        // Runs after super.destroy(), so the "stopped" event is posted only if getInstance() still
        // returns an instance; otherwise fireEventStatus just logs.
        stop();
    }
    
    /**
     * Called from vendor callback threads and the playback thread, so the event is always fired
     * inside a runnable posted to the UI thread.
     */
    private void fireEventStatus(final String status, final String msg) {
        if (getInstance() != null) {
            android.util.Log.i("IpcPlugin", "fireEventStatus() -> status:" + status + " msg:" + msg);
            getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    java.util.Map<String, Object> params = new java.util.HashMap<>();
                    params.put("status", status);
                    params.put("msg", msg);
                    fireEvent("onStatus", params);
                    // The same map goes out under both names, so a page listening to both hears
                    // each change twice.
                    fireEvent("status", params); // 兼容 @status 写法
                }
            });
        } else {
            android.util.Log.e("IpcPlugin", "fireEventStatus() failed: UniSDKInstance is null!");
        }
    }
}
