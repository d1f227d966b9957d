/* Plain stand-in for vivo push's notification message: the parameters it carries. */
package com.vivo.push.model;

import java.util.Map;

public class UPSNotificationMessage {

    private final Map<String, String> mParams;

    public UPSNotificationMessage(Map<String, String> params) {
        mParams = params;
    }

    public Map<String, String> getParams() {
        return mParams;
    }
}
