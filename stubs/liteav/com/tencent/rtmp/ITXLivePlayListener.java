// Stand-in for the Tencent LiteAV SDK (a live-video renderer whose native libraries cannot load under
// Robolectric): the listener interface the app's player callbacks implement.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
