/*
 * Holds named int constants in two nested holder classes whose values lie in two separate numeric
 * ranges. A field initialized in its own declaration is a compile-time constant, so javac copies
 * its value into every class that references it. The fields left blank and assigned in a static
 * block are not constants, so callers read them at run time. Reading one of those also forces its
 * holder class to initialize first.
 */
package com.google.android.gms.a;

public final class a_2 {
    /**
     * Its values rise by one in declaration order, except that 2131558500 is absent between the
     * unsupported-text and update-button entries.
     */
    public static final class b_2 {
        /**
         * Blank finals like this must be assigned exactly once in the static block below, or the
         * class does not compile.
         */
        public static final int common_google_play_services_enable_button;
        public static final int common_google_play_services_enable_text;
        public static final int common_google_play_services_enable_title;
        public static final int common_google_play_services_install_button;
        public static final int common_google_play_services_install_text;
        public static final int common_google_play_services_install_title;
        public static final int common_google_play_services_notification_channel_name;
        public static final int common_google_play_services_notification_ticker;
        public static final int common_google_play_services_unsupported_text;
        public static final int common_google_play_services_update_button;
        public static final int common_google_play_services_update_text;
        public static final int common_google_play_services_update_title;
        public static final int common_google_play_services_updating_text;
        public static final int common_google_play_services_wear_update_text;
        public static final int common_open_on_phone;
        /**
         * These last two are constant expressions, so a changed value here only reaches callers
         * once the callers are recompiled.
         */
        public static final int common_signin_button_text = 2131558508;
        public static final int common_signin_button_text_long = 2131558509;

        static {
            // The static block runs once, on first use of this holder, and after it finishes every
            // blank final in the class holds its value.
            common_google_play_services_enable_button = 2131558492;
            common_google_play_services_enable_text = 2131558493;
            common_google_play_services_enable_title = 2131558494;
            common_google_play_services_install_button = 2131558495;
            common_google_play_services_install_text = 2131558496;
            common_google_play_services_install_title = 2131558497;
            common_google_play_services_notification_channel_name = 2131558498;
            common_google_play_services_notification_ticker = 2131558499;
            common_google_play_services_unsupported_text = 2131558501;
            common_google_play_services_update_button = 2131558502;
            common_google_play_services_update_text = 2131558503;
            common_google_play_services_update_title = 2131558504;
            common_google_play_services_updating_text = 2131558505;
            common_google_play_services_wear_update_text = 2131558506;
            common_open_on_phone = 2131558507;
        }
    }

    /**
     * Its values run one apart in declaration order from 2131099734 to 2131099754, with no gaps.
     */
    public static final class a_3 {
        /**
         * This is the only field in this holder assigned in the static block, so it is the only
         * one read at run time rather than inlined.
         */
        public static final int common_full_open_on_phone;
        public static final int common_google_signin_btn_icon_dark = 2131099735;
        public static final int common_google_signin_btn_icon_dark_focused = 2131099736;
        public static final int common_google_signin_btn_icon_dark_normal = 2131099737;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131099738;
        public static final int common_google_signin_btn_icon_disabled = 2131099739;
        public static final int common_google_signin_btn_icon_light = 2131099740;
        public static final int common_google_signin_btn_icon_light_focused = 2131099741;
        public static final int common_google_signin_btn_icon_light_normal = 2131099742;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131099743;
        public static final int common_google_signin_btn_text_dark = 2131099744;
        public static final int common_google_signin_btn_text_dark_focused = 2131099745;
        public static final int common_google_signin_btn_text_dark_normal = 2131099746;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131099747;
        public static final int common_google_signin_btn_text_disabled = 2131099748;
        public static final int common_google_signin_btn_text_light = 2131099749;
        public static final int common_google_signin_btn_text_light_focused = 2131099750;
        public static final int common_google_signin_btn_text_light_normal = 2131099751;
        public static final int common_google_signin_btn_text_light_normal_background = 2131099752;
        public static final int googleg_disabled_color_18 = 2131099753;
        public static final int googleg_standard_color_18 = 2131099754;

        static {
            // Its value is one below common_google_signin_btn_icon_dark, which starts the run of
            // inline constants.
            common_full_open_on_phone = 2131099734;
        }
    }
}
