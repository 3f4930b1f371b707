/*
 * Checks the extra loading row that LoadMoreListAdapter appends while not every item is loaded.
 * The helper adapter(loaded, total) fills the adapter's items, lastLoadedPosition, totalCount and
 * listener fields directly. Each position the listener is asked to load is recorded in requests.
 * Every real row is drawn as a TextView showing its item.
 */
package cz.quatano.android.taxi.lib.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreListAdapterTest {

	private final Application context = RuntimeEnvironment.getApplication();
	private final List<Integer> requests = new ArrayList<Integer>();

	private LoadMoreListAdapter adapter(int loaded, int total) {
		LoadMoreListAdapter adapter = new LoadMoreListAdapter(context) {
			@Override
			public View getItemView(int position, View view, ViewGroup parent) {
				TextView text = new TextView(context);
				text.setText(String.valueOf(getItem(position)));
				return text;
			}
		};
		for (int i = 0; i < loaded; i++) {
			adapter.items.add("item " + i);
		}
		// This is the index of the last loaded item: 10 items give 9.
		adapter.lastLoadedPosition = loaded - 1;
		adapter.totalCount = total;
		adapter.loadMoreListener = new LoadMoreListener() {
			@Override
			public boolean onLoadMore(int position) {
				requests.add(position);
				return true;
			}
		};
		return adapter;
	}

	@Test
	public void loadingRowAsksForTheNextPageOnce() {
		LoadMoreListAdapter adapter = adapter(10, 25);
		FrameLayout parent = new FrameLayout(context);

		// 10 loaded items out of 25 give 10 item rows plus one loading row at index 10. The
		// loading row has view type 1, is disabled and has no item.
		assertEquals(11, adapter.getCount());
		assertEquals(1, adapter.getItemViewType(10));
		assertFalse(adapter.isEnabled(10));
		assertNull(adapter.getItem(10));
		assertEquals("item 3", ((TextView) adapter.getView(3, null, parent)).getText().toString());

		// The loading row is asked for twice, the second time with its own view to reuse. The
		// listener is still called only once, with position 10, and loadingRequested stays set.
		View loading = adapter.getView(10, null, parent);
		adapter.getView(10, loading, parent);
		assertEquals(1, requests.size());
		assertEquals(10, (int) requests.get(0));
		assertTrue(adapter.loadingRequested);
	}

	@Test
	public void noLoadingRowOnceEverythingIsLoaded() {
		LoadMoreListAdapter adapter = adapter(25, 25);

		// With all 25 items loaded there is no extra row, and the last row is an ordinary item of
		// type 0, so drawing it asks for nothing.
		assertEquals(25, adapter.getCount());
		assertEquals(0, adapter.getItemViewType(24));
		adapter.getView(24, null, new FrameLayout(context));
		assertTrue(requests.isEmpty());
	}
}
