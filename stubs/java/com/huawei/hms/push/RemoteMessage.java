/* Plain stand-in for Huawei HMS push's data message: its payload as text. */
package com.huawei.hms.push;

public class RemoteMessage {

    private final String mData;

    public RemoteMessage(String data) {
        mData = data;
    }

    public String getData() {
        return mData;
    }
}
