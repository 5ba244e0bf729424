/* Stand-in for the RongCloud IM SDK (IMKit), written for this project. */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/** The IM kit's application context, made by RongIM.init(Context). */
public class RongContext extends ContextWrapper {
    private static RongContext sInstance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        sInstance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return sInstance;
    }
}
