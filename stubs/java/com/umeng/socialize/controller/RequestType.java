/* Plain stand-in for the Umeng social service's request kinds. */
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL, ANALYTICS
}
