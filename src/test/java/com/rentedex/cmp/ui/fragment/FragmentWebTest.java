package com.rentedex.cmp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.rentedex.cmp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** FragmentWeb of both trees: the first page loads its url once; refreshPageData fires the page's didAppear event. */
@RunWith(RobolectricTestRunner.class)
public class FragmentWebTest {
    private static final String URL = "http://todo.m3.cmp/v/layout/todo.html";

    @Test
    public void loadsItsUrlThenFiresDidAppear() {
        // setUrl and setFirst return the fragment, so they chain inside the array initialiser.
        Fragment[] fragments = {new com.ralvevik.cmp.ui.fragment.main.FragmentWeb().setUrl(URL).setFirst(true),
                new com.rentedex.cmp.ui.fragment.main.FragmentWeb().setUrl(URL).setFirst(true)};
        for (Fragment fragment : fragments) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            // The WebView is the first child of the fragmentWebview container.
            WebView page = (WebView) ((ViewGroup) fragment.getView().findViewById(R.id.fragmentWebview)).getChildAt(0);
            assertEquals(URL, shadowOf(page).getLastLoadedUrl());
            // The two classes share no type that declares refreshPageData, so each branch casts to
            // its own class.
            if (fragment instanceof com.ralvevik.cmp.ui.fragment.main.FragmentWeb) {
                ((com.ralvevik.cmp.ui.fragment.main.FragmentWeb) fragment).refreshPageData();
            } else {
                ((com.rentedex.cmp.ui.fragment.main.FragmentWeb) fragment).refreshPageData();
            }
            // Robolectric records a javascript: url passed to loadUrl as the last loaded url, so
            // the event trigger can be checked like a page load.
            assertEquals("javascript:cmp.event.trigger('com.rentedex.m3.phone.webBaseVC.didAppear',document,{})",
                    shadowOf(page).getLastLoadedUrl());
            // the kept view comes back after a detach with its page as it was, not loaded again
            host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
            host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
            // Still the trigger url, not URL, so reattaching did not call loadUrl again.
            assertEquals("javascript:cmp.event.trigger('com.rentedex.m3.phone.webBaseVC.didAppear',document,{})",
                    shadowOf(page).getLastLoadedUrl());
        }
    }
}
