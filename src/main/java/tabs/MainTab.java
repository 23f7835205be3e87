/*
 * Each constant fixes a tab's screen kind, load path and resource ids at compile time, and the
 * getters only return them. values() and ordinal() follow declaration order, so reordering the
 * constants reorders anything that lists tabs by them. Only HOME and LIVE carry a non-empty path.
 */
package tabs;

import com.tnmarketing.craftsy.R;

/**
 * The main screen's tabs, in the bottom navigation's order (at most five show at once): the kind
 * of screen each opens, the section or guide path it loads, its title and icon, and the link name
 * that selects it (0 for none).
 */
public enum MainTab {
    HOME(TabCategory.SECTION, "home", R.string.tab_home, R.drawable.ic_tab_home, R.string.deep_link_home),
    LIVE(TabCategory.LIVE, "epg-nocache/now-next", R.string.tab_live, R.drawable.ic_tab_live, R.string.deep_link_live),
    ARTICLES(TabCategory.ARTICLES, "", R.string.tab_articles, R.drawable.ic_tab_articles, R.string.deep_link_articles),
    MY_VIDEOS(TabCategory.MY_VIDEOS, "", R.string.tab_my_videos, R.drawable.ic_tab_my_videos, R.string.deep_link_my_videos),
    BIRTHDAYS(TabCategory.BIRTHDAYS, "", R.string.tab_birthdays, R.drawable.ic_tab_birthdays, R.string.deep_link_birthdays);

    private final TabCategory category;
    private final String url;
    /**
     * titleRes, iconRes and deepLinkRes are resource ids, which callers resolve through Resources.
     */
    private final int titleRes;
    private final int iconRes;
    private final int deepLinkRes;

    MainTab(TabCategory category, String url, int titleRes, int iconRes, int deepLinkRes) {
        this.category = category;
        this.url = url;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.deepLinkRes = deepLinkRes;
    }

    public TabCategory getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getDeepLinkRes() {
        return deepLinkRes;
    }
}
