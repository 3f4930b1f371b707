/*
 * Checks that a news item created on the test backend reaches the news list through the poll and
 * opens as a page. The news fragment is added by hand into a logged-in activity, and the poll
 * service is started. The test settles the app until the list shows the item, then clicks it. The
 * detail activity must load the item's text as a URL in a WebView, and the message db must mark
 * the item read.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.quatano.android.taxi.ta.AppRun;
import cz.quatano.android.taxi.ta.activity.ConversationListActivity;
import cz.quatano.android.taxi.ta.activity.NewDetailActivity;
import cz.quatano.android.taxi.ta.api.ApiService;
import cz.quatano.android.taxi.ta.api.DriverStatus;
import cz.quatano.android.taxi.ta.utility.TaxiTAapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

    private final AppRun app = new AppRun();

    @After
    public void tearDown() {
        app.close();
    }

    /** A news item from the dispatch is listed by the poll; opening it shows its page and marks it read. */
    @Test
    public void newsListedAndOpened() throws Exception {
        final Context ctx = RuntimeEnvironment.getApplication();
        AppRun.backend("{\"action\":\"reset\"}");
        AppRun.backend("{\"action\":\"setStatus\",\"login\":\"novak\",\"status\":" + DriverStatus.FREE.code + "}");
        app.logInNovak();
        app.launch(ConversationListActivity.createIntent(ctx));
        final ConversationListActivity host = (ConversationListActivity) app.top();
        // The fragment is added to the activity's content view and the transaction is run at once,
        // so that getListView has a view to return.
        final NewsListFragment fragment = NewsListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        Robolectric.buildService(ApiService.class).create().startCommand(0, 1);

        // The news text is a URL built from the "taxi.webUrl" system property. The detail screen
        // loads that text as its page.
        final String url = System.getProperty("taxi.webUrl") + "/m/help";
        AppRun.backend("{\"action\":\"news\",\"title\":\"New tariffs\",\"date\":\"15.12.2026\",\"text\":\"" + url + "\"}");
        final ListView list = fragment.getListView();
        // Up to 30 settles, to wait for the poll to store and list the item.
        for (int i = 0; i < 30 && list.getCount() == 0; i++) {
            app.settle();
        }
        assertEquals(1, list.getCount());
        assertTrue(app.text(), app.text().contains("title \"New tariffs\""));

        // Clicks the first row in the way the list itself would, with its position and item id.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        app.settle();
        assertEquals(NewDetailActivity.class, app.top().getClass());
        // The page is read as the first child of the detail activity's content view, which the
        // test expects to be a WebView.
        final WebView page = (WebView) ((ViewGroup) app.top().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        final Cursor news = ((TaxiTAapp) ctx).messageDb.getNewMessages();
        news.moveToFirst();
        // Opening the item sets its was_read column to 1.
        assertEquals(1, news.getInt(news.getColumnIndexOrThrow("was_read")));
        news.close();
    }
}
