/*
 * Every instance registers itself in a static list on construction, under a lock on that list.
 * clear empties each registered instance's map and then forgets them all, so groups made
 * afterwards start a new list. Group maps keep insertion order.
 */
package plans;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plans on sale, grouped by period or pack. Every group set made in this process is released by
 * clear() when the application is torn down.
 */
public class SubscriptionGroups {
    private static final List<SubscriptionGroups> loaded = new ArrayList<>();

    protected final Map<String, List<Result>> groups = new LinkedHashMap<>();

    protected SubscriptionGroups() {
        synchronized (loaded) {
            loaded.add(this);
        }
    }

    public Map<String, List<Result>> getGroups() {
        return groups;
    }

    public static void clear() {
        synchronized (loaded) {
            for (SubscriptionGroups subscriptionGroups : loaded) subscriptionGroups.groups.clear();
            loaded.clear();
        }
    }
}
