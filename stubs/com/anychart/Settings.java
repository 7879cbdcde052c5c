/* Stand-in for the AnyChart renderer (not served by the registry): keeps the data and settings it is given and draws nothing. */
package com.anychart;

import java.util.HashMap;
import java.util.Map;

/** What a chart part was told, by setting name. */
public class Settings<T> {

    private final Map<String, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    protected T set(String name, Object value) {
        values.put(name, value);
        return (T) this;
    }
}
