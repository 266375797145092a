/*
 * Declares five inlined int constants, so callers must be recompiled after any value changes.
 */
package com.tencent.rtmp.liteavsdk;

public final class R$bool {
    /**
     * Values are distinct but not in declaration order.
     */
    public static final int abc_action_bar_embed_tabs = 2131296259;
    public static final int abc_allow_stacked_button_bar = 2131296256;
    public static final int abc_config_actionMenuItemAllCaps = 2131296261;
    public static final int abc_config_closeDialogWhenTouchOutside = 2131296262;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131296263;
}
