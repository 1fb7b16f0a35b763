package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the Cordova host (org.apache.cordova): reads res/xml/config.xml, the plugins
 * (feature name -> android-package class) and the preferences.
 */
public class ConfigXmlParser {
    private final CordovaPreferences preferences = new CordovaPreferences();
    private final Map<String, String> pluginEntries = new LinkedHashMap<String, String>();

    public ConfigXmlParser parse(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        // A missing config.xml throws here, while Cordova's parser logs the error and returns with
        // no plugins or preferences.
        if (id == 0) {
            throw new IllegalStateException("res/xml/config.xml is missing");
        }
        XmlResourceParser xml = context.getResources().getXml(id);
        try {
            String feature = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = xml.getName();
                // Only feature, param and preference tags are read, so the content tag's start
                // page and each plugin's onload flag are ignored, unlike in Cordova.
                if ("feature".equals(tag)) {
                    feature = xml.getAttributeValue(null, "name");
                } else if ("param".equals(tag) && feature != null
                        && "android-package".equals(xml.getAttributeValue(null, "name"))) {
                    pluginEntries.put(feature, xml.getAttributeValue(null, "value"));
                } else if ("preference".equals(tag)) {
                    preferences.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("res/xml/config.xml cannot be read", e);
        } finally {
            xml.close();
        }
        return this;
    }

    public CordovaPreferences getPreferences() {
        return preferences;
    }

    /** Service name -> plugin class name. */
    public Map<String, String> getPluginEntries() {
        return pluginEntries;
    }
}
