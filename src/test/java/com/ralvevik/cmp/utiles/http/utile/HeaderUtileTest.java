/*
 * Stores a session and one response's headers in HeaderUtile, reloads the kept headers, and checks
 * the request headers getHander builds. Those are a JSON content type, the kept ticket as its own
 * header, and a Cookie joining the session id with the ticket. A response header outside the kept
 * pair, Set-Cookie here, is dropped.
 */
package com.ralvevik.cmp.utiles.http.utile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralvevik.cmp.entity.SessionInfo;
import com.ralvevik.cmp.plugins.cookie.CookieManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderUtileTest {

    @Test
    public void headersCarrySessionCookieAndKeptTicket() {
        SessionInfo session = new SessionInfo();
        session.setBaseUrl("http://127.0.0.1:8080");
        session.setJsessionId("ABC123");
        CookieManager.setSession(session);

        // response headers: only Content-Ticket / Content-Extension are kept for later requests
        Map<String, List<String>> response = new HashMap<String, List<String>>();
        response.put("Content-Ticket", Arrays.asList("t1"));
        response.put("Set-Cookie", Arrays.asList("x=1"));
        HeaderUtile.setCacheMapHander(response);
        // kept across a restart: reloaded from local data
        HeaderUtile.initCacheMapHeader();

        Map<String, String> headers = HeaderUtile.getHander(null);
        assertEquals("application/json;charset=utf-8", headers.get("Content-Type"));
        assertEquals("t1", headers.get("Content-Ticket"));
        assertFalse(headers.containsKey("Set-Cookie"));
        // The Cookie value is JSESSIONID from the session, then the kept ticket as
        // Content-Ticket=t1, joined by a semicolon.
        assertEquals("JSESSIONID=ABC123;Content-Ticket=t1", headers.get("Cookie"));
    }
}
