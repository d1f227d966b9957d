/* Plain stand-in for the Umeng social service's share platforms. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QZONE, WEIXIN_CIRCLE, TENCENT, SINA, WEIXIN, QQ
}
