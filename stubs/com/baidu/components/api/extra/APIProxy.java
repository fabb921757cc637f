// Stand-in for the host app's component API: the host's part hands in its activity.
package com.baidu.components.api.extra;

import android.app.Activity;

public class APIProxy {

    private static final Res RES = new Res();
    private static Activity baseActivity;

    public static Res res() {
        return RES;
    }

    public static void setBaseActivity(Activity activity) {
        baseActivity = activity;
    }

    public static class Res {
        public Activity getBaseActivity() {
            return baseActivity;
        }
    }
}
