/*
 * Checks TabMainActivity's headlines tab for a logged-in "anchor". The tab's container fragment
 * view is a WebView that loads HttpUtils.HEADLINE_NEWS, and reselecting the tab reloads it. Back
 * presses first step back through the page's web history, then need two presses to leave. The
 * shared main helper logs in, waits for the main screen and selects the headlines tab, so both
 * tests start from the same state.
 */
package com.privevel.jiankangpinpin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.privevel.jiankangpinpin.AppDriver;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabMainTest {

    /**
     * Returns whatever activity is current after the tab click; the cast assumes the click keeps
     * TabMainActivity in front.
     */
    private TabMainActivity main(AppDriver d) throws Exception {
        d.loggedInAs("anchor");
        assertTrue(d.waitFor(() -> d.current() instanceof TabMainActivity));
        d.click("nav_item_headlines");  // the home tab comes first
        return (TabMainActivity) d.current();
    }

    @Test
    public void headlinesTabShowsTheNewsPageAndReselectReloadsIt() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d);
        WebView web = (WebView) main.getSupportFragmentManager().findFragmentById(com.privevel.jiankangpinpin.R.id.main_container).getView();
        assertEquals(HttpUtils.HEADLINE_NEWS, shadowOf(web).getLastLoadedUrl());
        // Ties the headline URL to the fake backend's base address, so the page is served by the
        // test backend.
        assertTrue(HttpUtils.HEADLINE_NEWS.startsWith(d.backend.baseUrl()));
        d.click("nav_item_headlines");
        // Selecting the already-selected tab counts as exactly one reload on the shadow WebView.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void backStepsBackInTheHeadlinesPageThenNeedsTwoPresses() throws Exception {
        AppDriver d = new AppDriver();
        TabMainActivity main = main(d);
        WebView web = (WebView) main.getSupportFragmentManager().findFragmentById(com.privevel.jiankangpinpin.R.id.main_container).getView();
        shadowOf(web).setCanGoBack(true);
        d.back();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        // With no web history left, the first press only shows the exit toast and keeps the
        // screen, and the second press finishes it.
        d.back();
        assertEquals("再按一次返回,退出程序", d.toast());
        assertFalse(main.isFinishing());
        d.back();
        assertTrue(main.isFinishing());
    }
}
