/* Plain stand-in for the Umeng app wall's data service (not rebuilt): it offers no apps. */
package com.umeng.newxp.controller;

public class ExchangeDataService {

    public ExchangeDataService(String slotId) {
    }
}
