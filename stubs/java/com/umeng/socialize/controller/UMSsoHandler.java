/* Plain stand-in for the Umeng social service's sign-in handlers (sign-in is not rebuilt). */
package com.umeng.socialize.controller;

import android.content.Intent;

public class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
