/*
 * Lists the kinds of screen a tab can open. MainTab uses only some of them.
 */
package tabs;

/**
 * What kind of screen a main tab opens.
 */
public enum TabCategory {
    SECTION,
    EPG,
    LIVE,
    LIVE_RADIO,
    MY_VIDEOS,
    LIVE_EVENTS,
    ART_PAD,
    ARTICLES,
    OVERFLOW,
    BIRTHDAYS,
    WEBVIEW
}
