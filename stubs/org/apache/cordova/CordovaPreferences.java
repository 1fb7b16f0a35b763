package org.apache.cordova;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Cordova host (org.apache.cordova): the preferences of res/xml/config.xml. */
public class CordovaPreferences {
    private final Map<String, String> prefs = new HashMap<String, String>();

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(), value);
    }

    /**
     * Only string lookup exists here, while Cordova's class also reads booleans, integers and
     * doubles.
     */
    public String getString(String name, String defaultValue) {
        String value = prefs.get(name.toLowerCase());
        return value != null ? value : defaultValue;
    }
}
