/*
 * Names the settings-menu actions and turns an API type string into one by matching the constant's
 * name.
 */
package com.welmeren.common.data.models;

/**
 * The kinds of settings-menu entry the app knows how to act on: those of the start-up file's menu
 * settings (share, rate) and the two ways of reaching support.
 */
public enum SettingType {
    /**
     * from compares against these names, so renaming a constant changes which string matches. For
     * example, "share" or "SHARE" gives SHARE.
     */
    SHARE,
    RATE,
    ZENDESK,
    EMAIL;

    /**
     * The type a menu setting names (in any case), or null for a type the app does not know.
     */
    public static SettingType from(String type) {
        if (type == null) return null;
        for (SettingType settingType : values()) {
            if (settingType.name().equalsIgnoreCase(type)) return settingType;
        }
        return null;
    }
}
