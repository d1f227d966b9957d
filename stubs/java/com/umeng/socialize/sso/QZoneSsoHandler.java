/* Plain stand-in for one of the Umeng social service's sign-in handlers. */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.controller.UMSsoHandler;

public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity) {
    }
}
