/*
 * Checks that ABSListView, given a plain adapter, makes each row's checked state follow the list's
 * checked positions. This includes a row view that is reused for another position.
 */
package cz.quatano.android.taxi.lib.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckedStateListAdapterTest {

	private final Application context = RuntimeEnvironment.getApplication();

	@Test
	public void rowsFollowTheListsCheckedPositions() {
		ABSListView list = new ABSListView(context);
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows never set their own checked state, so any checked state seen in the test
				// comes from the list.
				return convertView != null ? convertView : new CheckableLinearLayout(context);
			}
		});
		// Multiple choice mode is set before a position is checked, so the check is kept.
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setItemChecked(1, true);

		// The adapter the list returns, not the plain one given to it, sets the state: row 1 was
		// checked.
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(((CheckableLinearLayout) row).isChecked());
		// A reused row takes the state of its new position.
		assertFalse(((CheckableLinearLayout) list.getAdapter().getView(2, row, list)).isChecked());
	}
}
