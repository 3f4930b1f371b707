/*
 * Plays a device for the app inside Robolectric. A back stack of activity controllers, a record of
 * each screen's result request and a map of started services are the state that launch, finishTop
 * and settle keep in step. launch creates, pauses and stops screens in the order Android uses.
 * settle runs the main looper in 100 ms steps and feeds GPS fixes, started and finished screens,
 * results and service requests back in. The user actions find views by id name or text and end by
 * settling, and run reads them from standard input, while tests call the same methods directly and
 * then close.
 */
package cz.quatano.android.taxi.ta;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuWrapper;
import com.actionbarsherlock.view.ActionMode;

import cz.quatano.android.taxi.lib.widget.ABSListView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.ta.map.PlaceOverlayItem;
import cz.quatano.android.taxi.ta.map.TaxiOverlayItem;

import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way a device does and plays the device on standard input: launches the
 * manifest's launcher activity, follows the activities (and, as the runner, the services) the app
 * starts, hands a finished screen's result back to the screen that started it, hands intents for
 * other apps to the device (printed), prints the visible screen (id names and texts of visible
 * views, an open dialog on top) and the toasts, and takes
 * <pre>
 * tap &lt;id&gt;          click the visible view with that id name (or showing that text)
 * type &lt;id&gt; &lt;text&gt;  put text into the visible text field with that id name
 * back              the back key
 * menu [&lt;id&gt;]       list the options menu (an open action mode's), or choose the item with that id name or title
 * pick &lt;id&gt; [&lt;text&gt;] list the rows of a spinner, autocomplete field or list, or choose the row showing that text
 * key &lt;id&gt;          the keyboard's action key (search, done) in that text field
 * scroll &lt;id&gt; &lt;row&gt; scroll the list so that the row shows at its top
 * wait &lt;seconds&gt;    let that much time pass, on the app's clock and the wall clock
 * shot &lt;file.png&gt;   write a PNG of the screen
 * tap map &lt;lat&gt; &lt;lon&gt;   touch the visible map at that place (e.g. a taxi's marker)
 * drag map &lt;lat&gt; &lt;lon&gt;  drag the visible map with a finger until its centre is at that place
 * gps &lt;lat&gt; &lt;lon&gt;   move the device there: the GPS fixes that follow come from that place
 * quit
 * </pre>
 * It starts the backend stand-in on a free local port (taxi.port to choose one) and gives the
 * device a GPS fix in Prague (taxi.lat, taxi.lon to change it). Screenshots show the drawn screen
 * under -Drobolectric.graphicsMode=NATIVE, where Robolectric has native graphics for the machine.
 * A visible map is printed as its centre and zoom and one line per item drawn on it, a visible web
 * view as the page it loaded or the lines of the text loaded into it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    /** Services the app started, by class; run only when hostServices is set (the runner). */
    final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Set only by run. In tests it stays false, so started services stay queued until poll builds
     * them.
     */
    public boolean hostServices;

    /** Activities on the back stack, the top last. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents for other apps (browser, phone, navigation, camera) handed to the device, the last last. */
    public final List<Intent> external = new ArrayList<>();
    /** The intent each screen started for a result was started with. */
    final Map<Activity, Intent> requests = new HashMap<>();
    /**
     * Captured when this object is made, so all printing goes to that stream.
     */
    final PrintStream out = System.out;

    /** Port of the backend stand-in started here, 0 before. */
    static int port;

    /** Starts the backend stand-in once (on taxi.port, else a free port) and points the app at it. */
    static void startBackend() throws Exception {
        // The server starts only while port is still 0. taxi.port set to 0, or not set, asks for a
        // free port.
        if (port == 0) {
            port = BackendServer.start(Integer.getInteger("taxi.port", 0));
            System.out.println("backend stand-in on http://127.0.0.1:" + port + " (POST /control to seed it)");
        }
        // set each time: another Robolectric sandbox may have pointed them at its own server
        System.setProperty("taxi.apiUrl", "http://127.0.0.1:" + port + "/api");
        System.setProperty("taxi.googleUrl", "http://127.0.0.1:" + port);
        System.setProperty("taxi.webUrl", "http://127.0.0.1:" + port);
    }

    /** Runs a control action on the backend stand-in, e.g. {"action":"reset"} (see BackendServer). */
    public static JSONObject backend(String command) throws Exception {
        startBackend();
        // The command has to be a JSON object, and the server's reply comes back as one.
        return BackendServer.control(port, new JSONObject(command));
    }

    /** The launch intent of the manifest's MAIN/LAUNCHER activity. */
    static Intent launcherIntent() {
        final Context app = RuntimeEnvironment.getApplication();
        final Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when no activity declares both MAIN and LAUNCHER.
        if (intent == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        return intent;
    }

    public Activity top() {
        // The top screen is the last controller. Null when the stack is empty.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public void launch(Intent intent) throws Exception {
        // Starting the server here lets a test launch a screen without calling start.
        startBackend();
        // Read first, because an intent for another app still reports its request code in the
        // printed line.
        final int requestCode = requestCode(intent);
        // An intent without an explicit component, or one naming another package, is not run. It
        // is recorded in external and printed, and no result ever comes back for it.
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            external.add(intent);
            out.println("intent for another app: " + intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "")
                    + (requestCode >= 0 ? ", for result " + requestCode : ""));
            return;
        }
        final Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        if (stack.isEmpty()) {
            // Registered once, before the first screen is built.
            Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        }
        // the top screen is resumed, those below it stopped
        boolean topStopped = false;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // an instance already on the stack comes back to the top, the ones above it go; without
            // SINGLE_TOP the instance goes too and a new one starts
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == cls) {
                    final boolean reuse = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
                    // Example with stack A, B, C and B launched again. With SINGLE_TOP only C
                    // goes, so the size shrinks to i + 1 = 2. Without it, C and B both go, down to
                    // i = 1. Only the first screen popped is resumed; every later one is already
                    // stopped, which topStopped records.
                    while (stack.size() > (reuse ? i + 1 : i)) {
                        finishTop(topStopped);
                        topStopped = true;
                    }
                    break;
                }
            }
        }
        // A SINGLE_TOP launch of the class already on top reuses that instance through
        // onNewIntent. It is restarted if clearing stopped it, otherwise paused, and then resumed.
        if (!stack.isEmpty() && top().getClass() == cls && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            final ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
            (topStopped ? c.restart() : c.pause()).newIntent(intent).resume();
            return;
        }
        if (!stack.isEmpty() && !topStopped) {
            // The covered screen is paused before the new one is created and stopped only after it
            // is up, as Android orders it.
            stack.get(stack.size() - 1).pause();
        }
        final ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        if (requestCode >= 0) {
            // Kept so that settle can hand the result back to the screen below when this one
            // finishes.
            requests.put(c.get(), intent);
        }
        // setup runs create, start, postCreate and resume, and makes the screen visible.
        c.setup();
        // When clearing already stopped the screen below, it is not stopped a second time.
        if (stack.size() > 1 && !topStopped) {
            stack.get(stack.size() - 2).stop();
        }
    }

    /**
     * The device's media store, as far as the app's Android asks it: a file: uri that an app
     * targeting SDK 29 or less hands to another app is scanned first (Intent.migrateExtraStreamToClipData).
     * Nothing is indexed here, so the file keeps its file: uri.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // An empty bundle answers every call, including a scan request.
            return new Bundle();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The request code an activity started the intent with, -1 if not for a result. */
    static int requestCode(Intent intent) {
        // An activity's plain startActivity goes through startActivityForResult with -1, so such
        // an intent reads as -1 as well. The private shadow method is reached by reflection, and
        // any failure of that lookup also gives -1.
        try {
            final Object target = ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()),
                    "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
            return ReflectionHelpers.getField(target, "requestCode");
        } catch (RuntimeException e) {
            return -1; // not started by an activity
        }
    }

    /** Ends the top screen, resumed or already stopped. */
    private void finishTop(boolean stopped) {
        // The controller leaves the stack before its lifecycle ends, so the stack shrinks even if
        // ending it throws. A resumed screen is paused and stopped first; a stopped one goes
        // straight to destroy. Its request is dropped here, so settle reads it beforehand.
        final ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
        requests.remove(c.get());
        (stopped ? c : c.pause().stop()).destroy();
    }

    /** Lets the app run: main looper, background answers, started and finished activities. */
    public void settle() throws Exception {
        // 30 steps give at least 3 s of app time, and 30 ms of real sleep per step give at least
        // 0.9 s of wall time.
        settle(30, 30);
    }

    /**
     * Lets the app run for at least that many steps of 100 ms of its time, sleeping that long at each
     * step, and until it is quiet.
     */
    void settle(int steps, int sleepMillis) throws Exception {
        // the device plays every sound for a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // i is reset to 0 whenever a screen starts or finishes. settle therefore ends only after
        // the given number of steps have passed with nothing started or finished.
        for (int i = 0; i < steps; i++) {
            // One fix per step, at the place taxi.lat and taxi.lon give now, so a gps command
            // takes effect within one step.
            gpsFix();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads time to post their answers back to the main
            // looper.
            Thread.sleep(sleepMillis);
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Every activity the app started is launched in the order it was started, until
                // the queue is empty.
                launch(next);
                i = 0;
            }
            // as on a device, a child that finishes takes its activity group with it
            if (!stack.isEmpty() && top() instanceof ActivityGroup) {
                final Activity child = ((ActivityGroup) top()).getCurrentActivity();
                // A group that is already finishing is not finished a second time.
                if (child != null && child.isFinishing() && !top().isFinishing()) {
                    top().finishFromChild(child);
                }
            }
            if (hostServices) {
                hostServices();
            }
            // Finished screens are popped from the top, several in one step if a chain of them
            // finishes.
            while (!stack.isEmpty() && top().isFinishing()) {
                final Activity finished = top();
                // The request is read before finishTop drops it.
                final Intent request = requests.get(finished);
                finishTop(false);
                if (!stack.isEmpty()) {
                    // as Android does, the result reaches the screen below after its restart, before its resume
                    stack.get(stack.size() - 1).restart();
                    if (request != null) {
                        // The finished screen's result code and intent are delivered against the
                        // request it was started with.
                        shadowOf(top()).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                    }
                    stack.get(stack.size() - 1).resume();
                }
                i = 0;
            }
        }
    }

    /** Runs the services the app started, lets a notification poll (every 5 s) happen and the app settle. */
    public void poll() throws Exception {
        // Every queued service is built fresh and given one start command. Nothing keeps it
        // afterwards.
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class),
                    started).create().startCommand(0, 1);
        }
        // Six seconds of app time cover the 5 s poll interval once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        settle();
    }

    /** Starts and stops the services the app asks for, as Android does. */
    private void hostServices() throws Exception {
        final org.robolectric.shadows.ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = host.getNextStartedService()) != null) {
            final String name = intent.getComponent().getClassName();
            // A service that is already running gets the new start command on the same instance.
            // It is created only the first time.
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, c);
            }
            c.withIntent(intent).startCommand(0, services.size());
        }
        while ((intent = host.getNextStoppedService()) != null) {
            // A stop for a service that was never started, or is already stopped, is ignored.
            final ServiceController<? extends Service> c = services.remove(intent.getComponent().getClassName());
            if (c != null) {
                c.destroy();
            }
        }
    }

    /** The device's GPS: a fix at taxi.lat, taxi.lon (Prague by default), delivered to whoever listens. */
    static void gpsFix() {
        // The properties are read on every call, so changing them, as gps does, moves every later
        // fix.
        gpsFix(Double.parseDouble(System.getProperty("taxi.lat", "50.0813")),
                Double.parseDouble(System.getProperty("taxi.lon", "14.4277")));
    }

    /** The device's GPS: a fix at the given place, delivered to whoever listens. */
    public static void gpsFix(double latitude, double longitude) {
        final LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        final Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        // 10 m accuracy and current wall and elapsed times make each fix fresh and precise.
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        // The provider is enabled on every call, so GPS listeners get the fix.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(l);
    }

    /** The dialog on top, if one is showing. */
    public static Dialog dialog() {
        final List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The list is searched from the last shown dialog and dismissed ones are skipped, so the
        // newest dialog still showing counts as on top.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The views the user sees: an open dialog's, else the top activity's. */
    View screen() {
        final Dialog d = dialog();
        // Throws when no dialog is showing and the stack is empty, since top() is then null.
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    static String idName(View v) {
        // An Android resource id carries its package in the top byte. An id whose top byte is 0 is
        // not a resource id and gets no name.
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) {
            return "";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }

    static void dump(View v, String indent, PrintStream out) {
        // An invisible or gone view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        final String id = idName(v);
        if (v instanceof TextView) {
            final TextView t = (TextView) v;
            // An empty field shows its hint instead, so the field can still be recognised.
            final CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            out.println(indent + (id.isEmpty() ? "" : id + " ") + "\"" + (text == null ? "" : text) + "\""
                    + (t instanceof CompoundButton && ((CompoundButton) t).isChecked() ? " [x]" : "")
                    + (t.isEnabled() ? "" : " (disabled)"));
        } else if (!id.isEmpty() && !id.startsWith("abs__") && (v.isClickable() || !(v instanceof ViewGroup))) {
            // A view that is not a text view prints only its id name. It prints only if the name
            // is not an ActionBarSherlock internal starting with abs__, and only if the view is
            // clickable or has no children. Plain containers stay silent, but their children still
            // print.
            out.println(indent + id);
        }
        // A map or a web view also prints what it shows, one level deeper.
        if (v instanceof MapView) {
            dumpMap((MapView) v, indent + " ", out);
        }
        if (v instanceof WebView) {
            dumpWeb((WebView) v, indent + " ", out);
        }
        if (v instanceof ViewGroup) {
            final ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + " ", out);
            }
        }
    }

    /** The first visible view with that id name under root, else the first showing that text. */
    static View find(View root, String name) {
        // The whole tree is searched by id name before any text is compared. A view with a
        // matching id name is therefore found even if an earlier view shows that name as text.
        final View byId = find(root, name, false);
        return byId != null ? byId : find(root, name, true);
    }

    private static View find(View root, String name, boolean byText) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The search is depth first in child order, and an invisible view hides its whole subtree.
        if (byText ? root instanceof TextView && name.equals(((TextView) root).getText().toString())
                : name.equals(idName(root))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            final ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                final View found = find(g.getChildAt(i), name, byText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void show() {
        // The header names the top activity's class even while a dialog covers it.
        out.println("== " + top().getClass().getSimpleName() + (dialog() != null ? " (dialog)" : ""));
        dump(screen(), "", out);
    }

    /** Draws the screen, and an open dialog over it, into a PNG. */
    void shot(String file) throws Exception {
        final View decor = top().getWindow().getDecorView();
        // The bitmap is at least 1 by 1, because a bitmap cannot be empty and a view that was
        // never laid out has size 0.
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // The white background keeps transparent areas from turning black in the PNG.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        final Dialog d = dialog();
        if (d != null) {
            final View dv = d.getWindow().getDecorView();
            // A half-transparent black layer dims the screen, then the dialog is drawn centred
            // over it.
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        out.println("wrote " + file);
    }

    /** Closes every activity still open, the top first. */
    /** Logs the seeded driver novak in through the login screen, past the first run's welcome. */
    public void logInNovak() throws Exception {
        final Context ctx = RuntimeEnvironment.getApplication();
        // The first-run flag is written as false before launch so the welcome screen is skipped.
        // commit writes it at once.
        ctx.getSharedPreferences("firstRun.pref", Context.MODE_PRIVATE).edit().putBoolean("fistRun", false).commit();
        launch(cz.quatano.android.taxi.ta.activity.LoginActivity.createIntent(ctx, 3));
        type("editLogin", "novak");
        type("editPassword", "taxi123");
        // type and tap each settle, so the login request has its answer before tap returns.
        tap("btnLogin");
    }

    public void close() {
        // Only the top screen is resumed and every screen below it is stopped, so stopped becomes
        // true after the first one.
        boolean stopped = false;
        while (!stack.isEmpty()) {
            // finishTop removes the screen before ending it, so even a screen that throws leaves
            // the stack and the loop always ends.
            try {
                finishTop(stopped);
                stopped = true;
            } catch (RuntimeException e) {
                // a screen broken by a failed test; the failure is reported already
            }
        }
    }

    /** Starts the backend stand-in if needed, launches the app and lets it settle. */
    public AppRun start() throws Exception {
        startBackend();
        // as on a device, the position is known before the app starts
        gpsFix();
        // launch builds the launcher screen, and settle then follows whatever that screen starts.
        launch(launcherIntent());
        settle();
        return this;
    }

    /** Clicks the visible view with that id name (or text), as a finger on it would, and lets the app settle. */
    public void tap(String id) throws Exception {
        View v = find(screen(), id);
        if (v == null) {
            throw new AssertionError("no visible view " + id);
        }
        // A view that is not clickable passes the click to its nearest clickable ancestor. The
        // climb stops below a list, so a row stays a row.
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        // Enabled is checked on the view that would take the click.
        if (!v.isEnabled()) {
            throw new AssertionError(id + " is disabled");
        }
        // A list row is not clickable itself, so the list gets an item click with the row's
        // position and id, as a finger on the row gives.
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            // a row of a list
            final AdapterView<?> list = (AdapterView<?>) v.getParent();
            final int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        settle();
    }

    /** The menu the user sees: an open action mode's, else the top screen's options menu, overflow too. */
    Menu menu() {
        // An open action mode is held in the actionMode field of the first visible ABSListView and
        // read by reflection. When it is set, its menu is the one the user sees.
        final ABSListView list = first(screen(), ABSListView.class);
        final ActionMode mode = list == null ? null : ReflectionHelpers.getField(list, "actionMode");
        if (mode != null) {
            // unwrap gives the android.view.Menu behind ActionBarSherlock's wrapper.
            return ((MenuWrapper) mode.getMenu()).unwrap();
        }
        // Otherwise a fresh RoboMenu is filled the way the framework fills an options panel, by
        // create and then prepare. Items hidden or disabled during prepare therefore appear that
        // way here.
        final Menu menu = new RoboMenu(top());
        top().onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        top().onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /** The first visible view of that type under v, or null. */
    static <T> T first(View v, Class<T> type) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        } else if (type.isInstance(v)) {
            return type.cast(v);
        }
        T found = null;
        // Children are searched depth first in order, and the loop stops at the first match.
        for (int i = 0; v instanceof ViewGroup && found == null && i < ((ViewGroup) v).getChildCount(); i++) {
            found = first(((ViewGroup) v).getChildAt(i), type);
        }
        return found;
    }

    /** Lists the visible items of the menu (id name and title), or chooses the one with that id name or title. */
    public void menu(String choice) throws Exception {
        final Menu menu = menu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            // An item without a positive id gets no id name and can be chosen only by its title.
            final String id = item.getItemId() > 0 ? top().getResources().getResourceEntryName(item.getItemId()) : "";
            // Hidden items are neither listed nor chosen.
            if (!item.isVisible()) {
                continue;
            } else if (choice.isEmpty()) {
                out.println(id + " \"" + item.getTitle() + "\"" + (item.isEnabled() ? "" : " (disabled)"));
            } else if (choice.equals(id) || choice.equals(String.valueOf(item.getTitle()))) {
                // An options menu item goes through the activity's onMenuItemSelected, as a tap on
                // the panel does. An action mode item is performed through its own menu.
                if (menu instanceof RoboMenu) {
                    top().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                } else {
                    menu.performIdentifierAction(item.getItemId(), 0);
                }
                settle();
                return;
            }
        }
        // An empty choice only lists the items and never fails.
        if (!choice.isEmpty()) {
            throw new AssertionError("no menu item " + choice);
        }
    }

    /** Lists the rows of a spinner, an autocomplete field's suggestions or a list, or picks the row showing that text. */
    public void pick(String id, String text) throws Exception {
        final View v = find(screen(), id);
        // An autocomplete field's suggestions come from its own adapter. A spinner or a list is an
        // AdapterView with one.
        final Adapter adapter = v instanceof AutoCompleteTextView ? ((AutoCompleteTextView) v).getAdapter()
                : v instanceof AdapterView ? ((AdapterView<?>) v).getAdapter() : null;
        if (adapter == null) {
            throw new AssertionError("no visible list " + id);
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with no view to reuse. It is parented to the list, or to a
            // text field's parent.
            final View row = adapter.getView(i, null, (ViewGroup) (v instanceof ViewGroup ? v : v.getParent()));
            // A row is matched by all its texts joined with spaces. The text must equal the whole
            // row or its start followed by a space: A matches the row A 12 but not AB.
            final String shown = texts(row).trim();
            if (text.isEmpty()) {
                out.println(" " + shown);
            } else if (shown.equals(text) || shown.startsWith(text + " ")) {
                // An autocomplete choice calls the field's item click listener directly, with no
                // AdapterView. A spinner changes its selection, and a list gets an item click.
                if (v instanceof AutoCompleteTextView) {
                    ((AutoCompleteTextView) v).getOnItemClickListener().onItemClick(null, row, i, adapter.getItemId(i));
                } else if (v instanceof AbsSpinner) {
                    ((AbsSpinner) v).setSelection(i);
                } else {
                    ((AdapterView<?>) v).performItemClick(row, i, adapter.getItemId(i));
                }
                settle();
                return;
            }
        }
        if (!text.isEmpty()) {
            throw new AssertionError("no row " + text + " in " + id);
        }
    }

    /** The texts a row shows, in order. */
    static String texts(View v) {
        if (v instanceof TextView) {
            // Each text ends with a space, so a row showing A and B reads as A B plus a trailing
            // space, which pick trims.
            return ((TextView) v).getText() + " ";
        }
        final StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** The keyboard's action key (search, done, ...) in that text field. */
    public void key(String id) throws Exception {
        final TextView field = field(id);
        // IME_MASK_ACTION keeps only the action part of the field's imeOptions, such as search or
        // done. onEditorAction then runs it as the keyboard's key would.
        field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        settle();
    }

    /** Scrolls the list with that id name so that the row shows at its top. */
    public void scroll(String id, int row) throws Exception {
        final View v = find(screen(), id);
        // Only an AbsListView can be scrolled this way.
        if (!(v instanceof AbsListView)) {
            throw new AssertionError("no visible list " + id);
        }
        ((AbsListView) v).setSelection(row);
        settle();
    }

    /** Puts text into the visible text field with that id name and lets the app settle. */
    public void type(String id, String text) throws Exception {
        field(id).setText(text);
        settle();
    }

    /** The visible text field with that id name. */
    private TextView field(String id) {
        final View v = find(screen(), id);
        if (!(v instanceof TextView)) {
            throw new AssertionError("no visible text field " + id);
        }
        return (TextView) v;
    }

    /** The back key, to an open dialog first. */
    public void back() throws Exception {
        final Dialog d = dialog();
        if (d != null) {
            // An open dialog takes the back key, so it closes before the screen under it sees the
            // key.
            d.onBackPressed();
        } else {
            top().onBackPressed();
        }
        settle();
    }

    /** The visible view with that id name, or null. */
    public View view(String id) {
        return find(screen(), id);
    }

    /** The screen as show() prints it. */
    public String text() {
        final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // The same dump that show prints, collected into a string and without the header line.
        dump(screen(), "", new PrintStream(bytes));
        return bytes.toString();
    }

    /** Prints the page a web view loaded, or the lines of the text loaded into it. */
    static void dumpWeb(WebView view, String indent, PrintStream out) {
        final ShadowWebView web = shadowOf(view);
        // When both a URL and data were loaded, the URL is printed.
        if (web.getLastLoadedUrl() != null) {
            out.println(indent + "page " + web.getLastLoadedUrl());
        } else if (web.getLastLoadDataWithBaseURL() != null) {
            // Lines are split at the &#10; entity as well as at real newlines. Each line's HTML is
            // rendered to plain text, so the log screen's escaped text prints as it was written.
            for (String line : web.getLastLoadDataWithBaseURL().data.split("&#10;|\n")) {
                out.println(indent + Html.fromHtml(line));
            }
        }
    }

    /** Prints the map's centre and zoom, and each item drawn on it with its position. */
    static void dumpMap(MapView map, String indent, PrintStream out) {
        out.println(indent + "map center " + at(map.getMapCenter()) + " zoom " + map.getZoomLevel());
        for (Overlay overlay : map.getOverlays()) {
            // Overlays are printed in the map's order: the own position, then item overlays, the
            // ride path, and any other overlay by its class name.
            if (overlay instanceof MyLocationOverlay) {
                final GeoPoint own = ((MyLocationOverlay) overlay).getMyLocation();
                out.println(indent + "own position " + (own == null ? "unknown" : at(own)));
            } else if (overlay instanceof ItemizedOverlay) {
                final ItemizedOverlay<?> items = (ItemizedOverlay<?>) overlay;
                for (int i = 0; i < items.size(); i++) {
                    out.println(indent + itemName(items.getItem(i)) + " " + at(items.getItem(i).getPoint()));
                }
            } else if (overlay.getClass().getSimpleName().equals("PathOverlay")) {
                // the ride driven so far, from the taxameter's points
                final List<?> path = ((cz.quatano.android.taxi.ta.utility.TaxiTAapp) map.getContext().getApplicationContext())
                        .getTaxaDb().getValues().unmodifiablePoints;
                // The ride path overlay is recognised by its simple class name. Its points come
                // from the application's taxameter database, so the map's application has to be a
                // TaxiTAapp.
                out.println(indent + "ride path " + path.size() + " points" + (path.isEmpty() ? "" : " from "
                        + at(((ApiBaseCommon.IApiGeoPoint) path.get(0)).getGeoPoint()) + " to "
                        + at(((ApiBaseCommon.IApiGeoPoint) path.get(path.size() - 1)).getGeoPoint())));
            } else {
                out.println(indent + overlay.getClass().getSimpleName());
            }
        }
    }

    private static String itemName(OverlayItem item) {
        if (item instanceof TaxiOverlayItem) {
            return "taxi " + ((TaxiOverlayItem) item).location.driverId;
        } else if (item instanceof PlaceOverlayItem) {
            // the end place of a route carries the route's directions
            return ((PlaceOverlayItem) item).directions != null ? "route end" : "route start";
        }
        // Any other item prints its title and snippet in quotes, or its class name when both are
        // empty.
        final String title = (item.getTitle() == null ? "" : item.getTitle()) + (item.getSnippet() == null || item.getSnippet().isEmpty() ? "" : " " + item.getSnippet());
        return title.isEmpty() ? item.getClass().getSimpleName() : "\"" + title.trim() + "\"";
    }

    private static String at(GeoPoint p) {
        // Locale.ROOT keeps the decimal point a dot whatever the default locale. Millionths become
        // degrees, so 50081300 prints as 50.081300.
        return String.format(Locale.ROOT, "%.6f,%.6f", p.getLatitudeE6() / 1E6, p.getLongitudeE6() / 1E6);
    }

    /** "lat lon" or "lat,lon" as a point. */
    static GeoPoint latLon(String s) {
        // The string is split at spaces, commas or both, so 50.08 14.42 and 50.08,14.42 give the
        // same point. Degrees are rounded to millionths.
        final String[] p = s.trim().split("[\\s,]+");
        return new GeoPoint((int) Math.round(Double.parseDouble(p[0]) * 1E6), (int) Math.round(Double.parseDouble(p[1]) * 1E6));
    }

    /** The visible map of the screen. */
    public MapView map() {
        final MapView map = first(screen(), MapView.class);
        if (map == null) {
            throw new AssertionError("no visible map");
        }
        return map;
    }

    /**
     * A finger's touch event at x, y of the map, given to the screen as the device does, and the
     * frame the device's display then draws (views such as the map notice their changes there).
     */
    private void touch(MapView map, int action, long downTime, float x, float y) {
        final int[] origin = new int[2];
        // The map's offset in its window is added, because the event goes to the whole screen's
        // decor view and is routed down from there.
        map.getLocationInWindow(origin);
        final MotionEvent e = MotionEvent.obtain(downTime, android.os.SystemClock.uptimeMillis(), action, origin[0] + x, origin[1] + y, 0);
        final View screen = screen();
        screen.dispatchTouchEvent(e);
        e.recycle();
        screen.draw(new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888)));
        // 20 ms of app time pass so that work posted by the touch runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Touches the visible map at that place, as a finger does, and lets the app settle. */
    public void tapMap(GeoPoint place) throws Exception {
        final MapView map = map();
        final android.graphics.Point p = map.getProjection().toPixels(place, null);
        // A place off the visible map would land on some other view, so the tap fails instead.
        if (p.x < 0 || p.y < 0 || p.x >= map.getWidth() || p.y >= map.getHeight()) {
            throw new AssertionError(at(place) + " is not on the visible part of the map");
        }
        // The down and the up share one down time. Only the 20 ms that each touch idles pass
        // between them.
        final long down = android.os.SystemClock.uptimeMillis();
        touch(map, MotionEvent.ACTION_DOWN, down, p.x, p.y);
        touch(map, MotionEvent.ACTION_UP, down, p.x, p.y);
        settle();
    }

    /**
     * Drags the visible map with a finger, in strokes from its centre that stay on it, until the
     * place is at its centre (to a pixel or so: a finger moves by whole pixels), and lets the app settle.
     */
    public void dragMap(GeoPoint place) throws Exception {
        final MapView map = map();
        // Every stroke starts at the map's centre pixel.
        final float cx = map.getWidth() / 2f, cy = map.getHeight() / 2f;
        final float slop = android.view.ViewConfiguration.get(map.getContext()).getScaledTouchSlop();
        for (int stroke = 0; ; stroke++) {
            final android.graphics.Point p = map.getProjection().toPixels(place, null);
            // the finger moves the other way: what lies under it stays under it
            float dx = cx - p.x, dy = cy - p.y;
            final float length = (float) Math.hypot(dx, dy);
            // The drag is done once the place is within 2 pixels of the centre. After 100 strokes
            // it gives up.
            if (length < 2) {
                break;
            } else if (stroke == 100) {
                throw new AssertionError(at(place) + " is too far to drag to at zoom " + map.getZoomLevel());
            }
            // A stroke is at most 2 pixels short of half the map's smaller side, so the finger
            // stays on the map. On a 400 by 300 map that is 148 pixels.
            final float most = Math.min(cx, cy) - 2;
            if (length > most) {
                dx = dx * most / length;
                dy = dy * most / length;
            }
            // ux and uy form the stroke's unit direction, whether or not the stroke was shortened.
            final float ux = dx / Math.min(length, most), uy = dy / Math.min(length, most);
            final long down = android.os.SystemClock.uptimeMillis();
            touch(map, MotionEvent.ACTION_DOWN, down, cx, cy);
            // a short stroke first goes past the touch slop, as a finger must to move the map
            touch(map, MotionEvent.ACTION_MOVE, down, cx + ux * (slop + 2), cy + uy * (slop + 2));
            // The rest of the stroke goes in four equal moves, and the finger lifts at its end.
            for (int step = 1; step <= 4; step++) {
                touch(map, MotionEvent.ACTION_MOVE, down, cx + dx * step / 4, cy + dy * step / 4);
            }
            touch(map, MotionEvent.ACTION_UP, down, cx + dx, cy + dy);
        }
        settle();
    }

    /** Moves the device to that place: the GPS fixes that follow come from there; lets the app settle. */
    public void gps(GeoPoint place) throws Exception {
        // The place is stored in degrees in the properties that gpsFix reads, so every fix during
        // the settle that follows comes from there.
        System.setProperty("taxi.lat", String.valueOf(place.getLatitudeE6() / 1E6));
        System.setProperty("taxi.lon", String.valueOf(place.getLongitudeE6() / 1E6));
        settle();
    }

    @Test
    public void run() throws Exception {
        // As the runner, it also starts and stops the services the app asks for.
        hostServices = true;
        start();
        show();
        // The toast count is remembered so each toast is printed once, after the command that
        // showed it.
        int toasts = ShadowToast.shownToastCount();
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            // The first word is the command and the rest, trimmed, is its argument.
            final String[] p = line.trim().split(" ", 2);
            final String arg = p.length > 1 ? p[1].trim() : "";
            try {
                if (p[0].equals("quit")) {
                    break;
                } else if (p[0].equals("tap") && arg.startsWith("map ")) {
                    tapMap(latLon(arg.substring(4)));
                } else if (p[0].equals("drag") && arg.startsWith("map ")) {
                    dragMap(latLon(arg.substring(4)));
                } else if (p[0].equals("gps") && !arg.isEmpty()) {
                    gps(latLon(arg));
                } else if (p[0].equals("tap") && !arg.isEmpty()) {
                    tap(arg);
                } else if (p[0].equals("type") && !arg.isEmpty()) {
                    final String[] field = arg.split(" ", 2);
                    type(field[0], field.length > 1 ? field[1] : "");
                } else if (p[0].equals("back")) {
                    back();
                } else if (p[0].equals("menu")) {
                    menu(arg);
                    // Listing the menu prints no screen afterwards; choosing an item does.
                    if (arg.isEmpty()) {
                        continue;
                    }
                } else if (p[0].equals("pick") && !arg.isEmpty()) {
                    final String[] row = arg.split(" ", 2);
                    pick(row[0], row.length > 1 ? row[1] : "");
                    // Listing rows prints no screen afterwards; picking one does.
                    if (row.length < 2) {
                        continue;
                    }
                } else if (p[0].equals("key") && !arg.isEmpty()) {
                    key(arg);
                } else if (p[0].equals("scroll") && arg.contains(" ")) {
                    final String[] list = arg.split(" ", 2);
                    scroll(list[0], Integer.parseInt(list[1].trim()));
                } else if (p[0].equals("wait") && !arg.isEmpty()) {
                    // wait takes seconds: 2.5 gives 25 steps of 100 ms with 100 ms of real sleep
                    // each, so the app's clock and the wall clock move alike.
                    settle((int) (Double.parseDouble(arg) * 10), 100);
                } else if (p[0].equals("shot") && !arg.isEmpty()) {
                    shot(arg);
                    // A screenshot changes nothing, so the screen is not printed again.
                    continue;
                } else {
                    // An empty line prints nothing, and any unknown command prints the list of
                    // commands.
                    if (!p[0].isEmpty()) {
                        out.println("commands: tap <id or text>, type <id> <text>, back, menu [<id or title>], pick <id> [<text>],"
                                + " key <id>, scroll <id> <row>, wait <seconds>, tap map <lat> <lon>, drag map <lat> <lon>, gps <lat> <lon>,"
                                + " shot <file.png>, quit");
                    }
                    continue;
                }
            } catch (Throwable e) {
                out.println("error: " + e);
                for (StackTraceElement frame : e.getStackTrace()) {
                    if (frame.getClassName().startsWith("cz.")) {
                        out.println("  at " + frame);
                    }
                }
            }
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            // The session ends once the last screen has finished.
            if (stack.isEmpty()) {
                out.println("== the app has closed");
                break;
            }
            show();
        }
    }
}
