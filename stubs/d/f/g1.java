/*
 * Stand-in for the push-notification SDK's entry point, under the shrunk names the app calls. There
 * is no push server: init only keeps what it is given.
 */
package d.f;

import android.content.Context;

public class g1 {
    public static f C = new f();
    public static Context context;
    public static String senderId;
    public static String appId;

    public static f d(Context context) {
        f builder = new f();
        builder.a = context;
        return builder;
    }

    public static void a(Context context, String senderId, String appId) {
        g1.context = context;
        g1.senderId = senderId;
        g1.appId = appId;
    }

    public static class f {
        public Context a;
        public boolean i;
        public boolean j;
    }
}
