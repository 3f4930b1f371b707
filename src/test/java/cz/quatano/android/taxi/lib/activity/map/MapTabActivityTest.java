/*
 * Checks that MapTabActivity hosts the screen returned by getMapActivityClass as a child activity
 * and forwards activity results to it. A result that arrives before the child exists is held back
 * until the child is there. Screen builds the smallest layout the base map activity works with and
 * records each request code it receives. The test steps the tab through create, start and stop
 * with a controller.
 */
package cz.quatano.android.taxi.lib.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cz.quatano.android.taxi.lib.IdRes;
import cz.quatano.android.taxi.lib.widget.CustomMapView;

@RunWith(RobolectricTestRunner.class)
public class MapTabActivityTest {

	public static class Screen extends BaseMapActivity {
		final List<Integer> results = new ArrayList<Integer>();

		@Override
		public void onMapPrepare(Bundle savedInstanceState) {
			RelativeLayout parent = new RelativeLayout(this);
			// The parent layout and the map get the library's map_parent and map ids.
			parent.setId(IdRes.map_parent);
			CustomMapView map = new CustomMapView(this, "key");
			map.setId(IdRes.map);
			parent.addView(map);
			setContentView(parent);
		}

		@Override
		public int getZoomAnchorId() {
			return 0;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// The base class handles the result first, and only then is the code recorded.
			super.onActivityResult(requestCode, resultCode, data);
			results.add(requestCode);
		}
	}

	public static class Tab extends MapTabActivity {
		@Override
		protected Class getMapActivityClass() {
			return Screen.class;
		}
	}

	@Test
	public void resultsWaitForTheHostedMapScreen() {
		ActivityController<Tab> controller = Robolectric.buildActivity(Tab.class).create();
		Tab tab = controller.get();
		// The result arrives after create but before start, while no child screen exists yet. The
		// assertion after start shows that it was kept and then delivered.
		tab.onActivityResult(5, Activity.RESULT_OK, null);

		controller.start();
		Screen screen = (Screen) tab.getCurrentActivity();
		// The child is built with the tab as its parent, which ShadowLocalActivityManager
		// arranges.
		assertSame(tab, screen.getParent());
		assertEquals(Arrays.asList(5), screen.results);

		tab.onActivityResult(6, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(5, 6), screen.results);

		controller.stop();
		// After stop the manager reports no current child, so stopping the tab ended the hosted
		// screen.
		assertNull(tab.getCurrentActivity());
	}
}
