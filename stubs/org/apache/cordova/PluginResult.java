package org.apache.cordova;

import org.json.JSONObject;

/** Stand-in for the Cordova host (org.apache.cordova): one answer of a plugin to the page. */
public class PluginResult {

    /** OK is the only success; the page gets the ordinal as the status number. */
    public enum Status { OK, ERROR, INVALID_ACTION, CLASS_NOT_FOUND_EXCEPTION, JSON_EXCEPTION }

    private final Status status;
    /** The message as a JavaScript literal. */
    private final String message;
    private boolean keepCallback;

    public PluginResult(Status status) {
        this.status = status;
        this.message = "null";
    }

    public PluginResult(Status status, int message) {
        this.status = status;
        this.message = String.valueOf(message);
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message == null ? "null" : JSONObject.quote(message);
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.message = message == null ? "null" : message.toString();
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }
}
