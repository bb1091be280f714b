// Stand-in for the Lobi SDK's transaction store: values kept for the running process.
package com.melvodor.lobi.libnakamap.datastore;

import java.util.HashMap;
import java.util.Map;

public class TransactionDatastore {

    private static final Map<String, Object> sValues = new HashMap<String, Object>();

    public static synchronized void setValue(String key, Object value) {
        sValues.put(key, value);
    }

    public static synchronized Object getValue(String key) {
        return sValues.get(key);
    }

    public static synchronized void deleteValue(String key) {
        sValues.remove(key);
    }
}
