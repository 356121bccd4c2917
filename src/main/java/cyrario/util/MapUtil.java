package cyrario.util;

import java.util.Map;

public class MapUtil {

    /**
     * Returns the first key whose value equals the given one, or null when no entry holds it.
     */
    public static Object getKeyByValue(Map<?, ?> map, Object value) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (value == null ? entry.getValue() == null : value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }
}
