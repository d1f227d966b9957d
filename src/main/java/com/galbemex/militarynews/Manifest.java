/*
 * Holds custom permission names as string constants under the nested permission class. Each is a
 * fixed string that code can reference instead of repeating the literal permission name.
 */
package com.galbemex.militarynews;

public final class Manifest {

    public static final class permission {

        public static final String militarynews = "getui.permission.GetuiService.com.galbemex.militarynews";
        public static final String MIPUSH_RECEIVE = "com.galbemex.militarynews.permission.MIPUSH_RECEIVE" ;
        public static final String PROCESS_PUSH_MSG = "com.galbemex.militarynews.permission.PROCESS_PUSH_MSG" ;
        public static final String PUSH_PROVIDER = "com.galbemex.militarynews.permission.PUSH_PROVIDER" ;
        public static final String PUSH_WRITE_PROVIDER = "com.galbemex.militarynews.permission.PUSH_WRITE_PROVIDER" ;

    }
}
