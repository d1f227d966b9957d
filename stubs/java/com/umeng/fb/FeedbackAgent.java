/* Plain stand-in for Umeng feedback (the service is not rebuilt): there are no replies to fetch. */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void sync() {
    }
}
