// Stand-in for the camera SDK's native library loader; the stand-in SDK has nothing to load.
package com.tutk.IOTC;

import android.content.Context;

public class LoadLibConfig {
    public LoadLibConfig(Context context) {
    }
}
