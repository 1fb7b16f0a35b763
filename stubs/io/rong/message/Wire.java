/* Part of the RongCloud IM SDK stand-in (io.rong.message): JSON on the wire for the built-in
 * message bodies. */
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

final class Wire {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    static JSONObject read(byte[] data) {
        try {
            return new JSONObject(new String(data, UTF8));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static byte[] write(JSONObject json) {
        return json.toString().getBytes(UTF8);
    }

    static void put(JSONObject json, String key, Object value) {
        try {
            json.putOpt(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
