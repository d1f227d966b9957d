/* Plain stand-in for what the Umeng social service knows of one item: no comments, no likes. */
package com.umeng.socialize.bean;

public class SocializeEntity {

    public int getCommentCount() {
        return 0;
    }

    public boolean getLikeStatus() {
        return false;
    }
}
