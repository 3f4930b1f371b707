/*
 * Opens the driver's list of all conversations, with Up enabled in the action bar; the list itself
 * comes from the layout.
 */
package cz.quatano.android.taxi.ta.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.base.TaxiSherlockActivity;

/**
 * All conversations of the driver: the layout holds a ConversationListFragment made with its plain
 * constructor, so read conversations show too and they can be selected and deleted.
 */
public class ConversationListActivity extends TaxiSherlockActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, ConversationListActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);

        // Both calls are needed for the home icon to show as Up and to react to taps.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

}
