/*
 * Tests the main tabbed screen that a driver on a shift reaches after login. It checks the tab
 * count, which tab is selected first, the move to the menu tab and from there to the settings, and
 * the return to the events tab from a news item opened on it.
 */
package cz.quatano.android.taxi.ta.activity;

import com.actionbarsherlock.app.ActionBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.AppRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTabbedActivityTest {

    private final AppRun app = new AppRun();

    @After
    public void tearDown() {
        app.close();
    }

    /** A driver in a shift gets the order, events, map and menu tabs, the map selected; a tab shows its screen, the menu leads to the settings. */
    @Test
    public void tabs() throws Exception {
        AppRun.backend("{\"action\":\"reset\"}");
        app.launch(LoginActivity.createIntent(RuntimeEnvironment.getApplication(), 3));
        app.type("editLogin", "svoboda");
        app.type("editPassword", "taxi456");
        app.tap("btnLogin");

        final ActionBar bar = ((MainTabbedActivity) app.top()).getSherlock().getActionBar();
        // The four tabs are order, events, map and menu. The map tab, at index 2, is selected
        // first, and tapping Menu selects index 3.
        assertEquals(4, bar.getTabCount());
        assertEquals(2, bar.getSelectedNavigationIndex());
        app.tap("Menu");
        assertEquals(3, bar.getSelectedNavigationIndex());
        assertNotNull(app.view("btnHistory"));
        app.tap("btnSettings");
        assertEquals(SettingsActivity.class, app.top().getClass());
    }

    /** Back from a news item opened on the events tab, the tab shows its pages again. */
    @Test
    public void eventsAfterNews() throws Exception {
        AppRun.backend("{\"action\":\"reset\"}");
        // The news item's text is about:blank, a page a web view can load without the network.
        AppRun.backend("{\"action\":\"news\",\"login\":\"svoboda\",\"title\":\"New tariffs\",\"text\":\"about:blank\"}");
        app.hostServices = true;
        CarSettingsTest.login(app, "svoboda", "taxi456");
        app.tap("Events");
        app.tap("New tariffs");
        assertEquals(NewDetailActivity.class, app.top().getClass());

        app.back();
        // After going back, the events tab's text must again include the news title in quotes. The
        // screen text is passed as the failure message.
        assertTrue(app.text(), app.text().contains("title \"New tariffs\""));
    }
}
