/*
 * Lets a hosting activity hand activity results and state saving to the activity it embeds, as
 * MapTabActivity does.
 */
package cz.quatano.android.taxi.lib.activity.map;

import android.content.Intent;
import android.os.Bundle;

public interface ActivityStateListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onSaveInstanceState(Bundle outState);
}
