package com.tencent.rtmp.liteavsdk;

public final class R {
}
