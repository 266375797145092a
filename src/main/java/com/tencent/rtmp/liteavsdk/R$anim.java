/*
 * Declares ten int constants, each a compile-time constant that Java inlines into any class
 * reading it, so a changed value only takes effect once callers are recompiled.
 */
package com.tencent.rtmp.liteavsdk;

public final class R$anim {
    /**
     * Values run consecutively, each one above the previous.
     */
    public static final int abc_fade_in = 2131034112;
    public static final int abc_fade_out = 2131034113;
    public static final int abc_grow_fade_in_from_bottom = 2131034114;
    public static final int abc_popup_enter = 2131034115;
    public static final int abc_popup_exit = 2131034116;
    public static final int abc_shrink_fade_out_from_bottom = 2131034117;
    public static final int abc_slide_in_bottom = 2131034118;
    public static final int abc_slide_in_top = 2131034119;
    public static final int abc_slide_out_bottom = 2131034120;
    public static final int abc_slide_out_top = 2131034121;
}
