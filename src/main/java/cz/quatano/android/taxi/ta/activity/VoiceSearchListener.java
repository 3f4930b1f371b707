/*
 * Reacts to the place search box. onClear starts speech input when the device has a recognizer.
 * onSearch shows progress and queues a geocode request for the query on the activity's API
 * fragment.
 */
package cz.quatano.android.taxi.ta.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import cz.quatano.android.taxi.lib.StringIds;
import cz.quatano.android.taxi.lib.api.ApiBaseParams;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.ui.widget.SearchViewListener;

import java.util.List;
import java.util.Locale;

final class VoiceSearchListener implements SearchViewListener
{

    final EnterPlaceActivity.EnterPlaceActivityInner inner;

    VoiceSearchListener(EnterPlaceActivity.EnterPlaceActivityInner enterPlaceActivityInner)
    {
        inner = enterPlaceActivityInner;
    }

    @Override
    public final void onClear()
    {
        Activity context = inner;
        PackageManager pm = context.getPackageManager();
        // If no activity can handle the speech intent, the user only gets a notice.
        List activities = pm.queryIntentActivities(new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0);
        if(activities.size() == 0)
            Toast.makeText(context, StringIds.voice_recognition_not_available, 1).show();
        else
        {
            Toast.makeText(context, StringIds.voice_recognition_starting, 1).show();
            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            // Asks for free-form speech with a localized prompt. The result comes back to the
            // activity's onActivityResult under request code 304.
            intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            intent.putExtra("android.speech.extra.PROMPT", context.getString(StringIds.speak_prompt));
            context.startActivityForResult(intent, 304);
        }
    }

    @Override
    public final void onSearch(String query)
    {
        inner.getFragment().showProgress(inner.getString(R.string.searching_place));
        // The geocode uses the device language. The result arrives under the API_ID_GEOCODE id.
        ApiBaseParams.ApiGeocodeParam geocodeParam = new ApiBaseParams.ApiGeocodeParam(Locale.getDefault().getLanguage(), query);
        inner.getApiFragment().enqueue("API_ID_GEOCODE", null, geocodeParam, null);
    }
}
