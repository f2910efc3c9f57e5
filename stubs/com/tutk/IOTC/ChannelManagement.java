// Stand-in for the camera SDK's channel registry; the stand-in SDK keeps no channels.
package com.tutk.IOTC;

public class ChannelManagement {
    private static final ChannelManagement INSTANCE = new ChannelManagement();

    public static ChannelManagement getInstance() {
        return INSTANCE;
    }
}
