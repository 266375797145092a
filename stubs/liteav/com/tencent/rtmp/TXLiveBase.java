// Stand-in for the Tencent LiteAV SDK (a live-video renderer whose native libraries cannot load under
// Robolectric): its global logging switches, which only matter to the real native player.
package com.tencent.rtmp;

public class TXLiveBase {
    public static void setConsoleEnabled(boolean enabled) {
    }

    public static void setLogLevel(int level) {
    }
}
