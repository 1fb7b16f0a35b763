/*
 * Starts SelectPersonActivity with a selection limit and a JSON list of organisation nodes, then
 * checks the static selection parameters it builds and the page its embedded web view loads. The
 * expected exclusion list ends with the logged-in user's id, so the harness login has to happen
 * before the activity is built.
 */
package com.rentedex.cmp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.Harness;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SelectPersonActivity builds the selection parameters and loads the selection page. */
@RunWith(RobolectricTestRunner.class)
public class SelectPersonActivityTest {

    @Test
    public void buildsSelectionParametersAndLoadsSelectionPage() throws Exception {
        BackendServer server = Harness.server();
        // Login sets Harness.userId, which the excludeData assertion below relies on.
        Harness.logIn(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPersonActivity.class)
                .putExtra(SelectPersonActivity.C_sSelectLimit_KEY, 5)
                .putExtra(SelectPersonActivity.C_sSelectNodes_KEY, "{\"orgResult\":[{\"id\":\"7\",\"type\":\"department\"}]}");
        SelectPersonActivity activity = Robolectric.buildActivity(SelectPersonActivity.class, intent).setup().get();
        // jsonSelectParm is a static field, so it is read after setup and holds what this activity
        // built.
        JSONObject parameters = SelectPersonActivity.jsonSelectParm;
        assertEquals(5, parameters.getInt("maxSize"));
        // No minimum is put in the intent, yet minSize is expected to be 1.
        assertEquals(1, parameters.getInt("minSize"));
        assertEquals("[{\"type\":\"member\",\"id\":\"7\"},{\"type\":\"member\",\"id\":\"" + Harness.userId + "\"}]",
                parameters.getJSONArray("excludeData").toString());
        // The WebView is the first child of the R.id.webview container, not the container itself.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.webview)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // Only the scheme and the page suffix are checked, so the directory between them may vary.
        assertTrue(url, url.startsWith("file://") && url.endsWith("/page/cmp-common-page.html?ctrl=selectOrg4Webview"));
        server.stop();
    }
}
