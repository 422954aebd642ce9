// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, open source but not served): a form model
// kept in a map.
package com.github.dkharrat.nexusdialog;

import java.util.HashMap;
import java.util.Map;

public class MapFormModel extends FormModel {
    private final Map<String, Object> values = new HashMap<>();

    @Override
    protected void setBackingValue(String name, Object value) {
        values.put(name, value);
    }

    @Override
    protected Object getBackingValue(String name) {
        return values.get(name);
    }
}
