/*
 * Contract for switching a screen between night and day styling.
 */
package com.dalvitec.military.common;

public interface NightModeSupport {
    
    void changeToNightMode();
    
    void changeToDayMode();

}
