package plans;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plans offered in this process, grouped by period or pack. They stay loaded until the
 * application is torn down.
 */
public class SubscriptionGroups {
    private static final Map<String, List<Object>> groups = new LinkedHashMap<>();

    public static void clear() {
        groups.clear();
    }
}
