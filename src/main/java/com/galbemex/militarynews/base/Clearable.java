/*
 * Declares one operation, clear(), with no arguments and no result, for implementing types.
 */
package com.galbemex.militarynews.base;

public interface Clearable {

    void clear();
}
