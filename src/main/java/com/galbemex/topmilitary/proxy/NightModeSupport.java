/*
 * Contract for switching a screen between night and day display modes.
 */
package com.galbemex.topmilitary.proxy;

public interface NightModeSupport {
    void changeToNightMode();
    void changeToDayMode();
}
