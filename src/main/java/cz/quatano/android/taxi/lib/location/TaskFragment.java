/*
 * Runs location tasks and shows dialogs for the screen, holding both back while it is not resumed.
 * startTask wraps a TimeoutTask tracker in a PendingTask. Tracker callbacks reach
 * notifyTaskResult, which either delivers to a ResultCallback and cancels the task or, when
 * paused, queues a TASK_ID_LOC_CALL_CALLBACKS_NOW event that checks the tracker again on resume.
 * Dialog helpers send events through postTask, and onEvent turns them into one dialog under
 * DIALOG_TAG. onStart and onStop start and stop every pending tracker.
 */
package cz.quatano.android.taxi.lib.location;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import cz.quatano.android.taxi.lib.StringIds;
import cz.quatano.android.taxi.lib.api.ApiBaseCommon;
import cz.quatano.android.taxi.lib.callback.EventCallback;
import cz.quatano.android.taxi.lib.callback.ResultCallback;
import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.lib.common.LocationTracker;
import cz.quatano.android.taxi.lib.common.ObjectUtils;
import cz.quatano.android.taxi.lib.dialog.ConfirmDialogFragment;
import cz.quatano.android.taxi.lib.dialog.ProgressDialogFragment;
import cz.quatano.android.taxi.lib.map.fragment.RetainedRunFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Provides pending tasks and dialogs. Tasks listen when started and
 * they are stopped when they return result.
 */
public class TaskFragment extends RetainedRunFragment implements EventCallback {
    public static final String TAG = TaskFragment.class.getName();

    private static final String DIALOG_TAG = TAG + ".Dialog";
    private final TaskFragment host = this;
    private final List queuedEvents = new ArrayList();
    /**
     * Pending tasks in start order; entries with the same id and tag are allowed, and lookups
     * return the first.
     */
    private final List tasks = new ArrayList();
    /**
     * Cached current dialog; it can be null while a dialog exists, so callers fall back to a
     * lookup by DIALOG_TAG.
     */
    private DialogFragment dialog;
    /**
     * Maps a view to the ContextItemHandler run when an item of that view's context menu is
     * selected.
     */
    private final HashMap contextActions = new HashMap();
    private View contextView;

    /**
     * Replaces any dialog under DIALOG_TAG: the old one is removed and the new one added in the
     * same transaction, which show commits, so the two never appear together.
     */
    private void showDialog(final DialogFragment dialog) {
        final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (this.dialog == null) {
            this.dialog = (DialogFragment) getFragmentManager().findFragmentByTag(DIALOG_TAG);
        }
        if (this.dialog != null) {
            fragmentTransaction.remove(this.host.dialog);
        }
        this.dialog = dialog;
        dialog.show(fragmentTransaction, DIALOG_TAG);
    }

    /**
     * Sends an event to the fragment with the given tag, or to the activity when the tag is null;
     * the target must implement EventCallback and, for a tag, must be found, or this call throws.
     */
    private void deliver(final String taskId, final Bundle arguments, final String requesterTag) {
        final EventCallback listener = requesterTag != null ? (EventCallback) getFragmentManager()
                .findFragmentByTag(requesterTag) : (EventCallback) getActivity();
        listener.onEvent(taskId, arguments);
    }

    /**
     * Linear search that compares both id and tag with null-safe equality, so a null tag matches
     * only tasks started for the activity; returns null when nothing matches.
     */
    public final PendingTask findTask(final String taskId, final String fragmentTag) {
        final Iterator taskIterator = this.tasks.iterator();
        PendingTask pendingTask;
        do {
            if (!taskIterator.hasNext()) {
                return null;
            }
            pendingTask = (PendingTask) taskIterator.next();
        } while (!ObjectUtils.nullSafeEquals(pendingTask.taskId, taskId) ||
                !ObjectUtils.nullSafeEquals(pendingTask.fragmentTag, fragmentTag));
        return pendingTask;
    }

    /**
     * Queued like the other dialog helpers while paused.
     */
    public final void hideProgress() {
        postTask("TASK_ID_DIALOG_PROGRESS_HIDE", null, TAG);
    }

    /**
     * Listening starts at once, even before onStart; starting again with the same id and tag adds
     * a second entry instead of replacing the first.
     */
    public final void startTask(final Context context, final String taskId,
            final Bundle arguments, final String requesterTag) {
        final PendingTask pendingTask = new PendingTask(taskId, arguments, requesterTag,
                new TimeoutTask(this, context, taskId, requesterTag));
        this.tasks.add(pendingTask);
        pendingTask.task.startListening();
    }

    protected final void notifyTaskResult(final PendingTask pendingTask, final int result,
            final ApiBaseCommon.ApiGeoPointExt location) {
        // While not resumed the result and location are dropped and only a wake-up event is
        // queued, so the tracker's state is read again on resume. When this fragment has no tag,
        // nothing is queued or delivered.
        if (!this.resumed) {
            if (getTag() != null) {
                final String selfTag = FragmentUtils.requireTag(this);
                QueuedEvent queuedEvent = null;
                final Iterator eventIterator = this.queuedEvents.iterator();
                // For unrelated events the taskId check already fails, so their argument bundles,
                // which may be null, are never read.
                do {
                    if (!eventIterator.hasNext()) {
                        queuedEvent = null;
                        break;
                    }
                    queuedEvent = (QueuedEvent) eventIterator.next();
                } while (!ObjectUtils.nullSafeEquals(queuedEvent.taskId,
                        "TASK_ID_LOC_CALL_CALLBACKS_NOW") || !ObjectUtils.nullSafeEquals(queuedEvent
                        .fragmentTag, selfTag)
                        || !ObjectUtils.nullSafeEquals(queuedEvent.arguments.getString("BUNDLE_LOC_ID"),
                        pendingTask.taskId)
                        || !ObjectUtils.nullSafeEquals(queuedEvent.arguments.getString("BUNDLE_LOC_FRAGMENT_TAG"),
                        pendingTask.fragmentTag));
                // At most one such event is queued per task; it carries the id and tag of the
                // task that finished while paused.
                if (queuedEvent == null) {
                    final Bundle args = new Bundle();
                    args.putString("BUNDLE_LOC_ID", pendingTask.taskId);
                    args.putString("BUNDLE_LOC_FRAGMENT_TAG", pendingTask.fragmentTag);
                    postTask("TASK_ID_LOC_CALL_CALLBACKS_NOW", args, FragmentUtils.requireTag(this));
                }
                return;
            }
        } else {
            // The result goes to the requester fragment by tag, or to the activity when the tag is
            // null; the target must implement ResultCallback.
            final ResultCallback resultListener = pendingTask.fragmentTag != null ? (ResultCallback) getFragmentManager()
                    .findFragmentByTag(pendingTask.fragmentTag) : (ResultCallback) getActivity();
            resultListener.onResult(pendingTask.taskId, pendingTask.arguments, result, location);
            // Delivery ends the task: it leaves the list and stops listening, so a delivered task
            // reports nothing further.
            cancelTask(pendingTask.taskId, pendingTask.fragmentTag);
        }
    }

    public final void showWarning(final String message) {
        final Bundle args = new Bundle();
        args.putString("BUNDLE_MSG", message);
        postTask("TASK_ID_DIALOG_WARN", args, TAG);
    }

    @Override
    public final void onEvent(final String taskId, final Bundle arguments) {
        // An unknown id reaches the final branch and throws, so each id that is posted needs a
        // branch here.
        if (taskId.equals("TASK_ID_DIALOG_ERROR")) {
            final ErrorDialog dialogFragment = new ErrorDialog();
            dialogFragment.setArguments(arguments);
            showDialog(dialogFragment);
        } else if (taskId.equals("TASK_ID_DIALOG_INF")) {
            final ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(
                    5, arguments.getString("BUNDLE_TITLE"),
                    arguments.getString("BUNDLE_MSG"));
            showDialog(dialogFragment);
        } else if (taskId.equals("TASK_ID_DIALOG_WARN")) {
            final ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(
                    2, getString(StringIds.warning),
                    arguments.getString("BUNDLE_MSG"));
            showDialog(dialogFragment);
        } else if (taskId.equals("TASK_ID_DIALOG_NOTIF")) {
            final ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(
                    3, getString(StringIds.notification),
                    arguments.getString("BUNDLE_MSG"));
            showDialog(dialogFragment);
        } else if (taskId.equals("TASK_ID_DIALOG_PROGRESS_SHOW")) {
            final ProgressDialogFragment dialogFragment = ProgressDialogFragment.newInstance(
                    4, arguments.getString("BUNDLE_MSG"),
                    arguments.getBoolean("BUNDLE_CANCELABLE"), false);
            showDialog(dialogFragment);
        } else if (taskId.equals("TASK_ID_DIALOG_PROGRESS_HIDE")) {
            final FragmentManager fragmentManager = this.host.getFragmentManager();
            if (this.dialog == null) {
                this.dialog = (DialogFragment) fragmentManager.findFragmentByTag(DIALOG_TAG);
            }
            // Only a progress dialog is removed; an error or confirm dialog on screen stays.
            if (this.dialog instanceof ProgressDialogFragment) {
                fragmentManager.beginTransaction().remove(this.host.dialog).commit();
                this.dialog = null;
            }
        } else if (taskId.equals("TASK_ID_LOC_CALL_CALLBACKS_NOW")) {
            // The task is looked up again because it may have been cancelled while the event was
            // queued, and then nothing happens.
            final PendingTask pendingTask = findTask(arguments.getString("BUNDLE_LOC_ID"),
                    arguments.getString("BUNDLE_LOC_FRAGMENT_TAG"));
            if (pendingTask != null) {
                final LocationTracker task = pendingTask.task;
                // Works out the outcome again from the tracker's current state, in priority order:
                // an acceptable last location, then a non-zero provider state, then a fired
                // timeout; if none holds, the task keeps waiting. Each path calls back into
                // TimeoutTask and so reaches notifyTaskResult again.
                if (task.notifyEnabled) {
                    ApiBaseCommon.ApiGeoPointExt acceptablePoint = null;
                    if (LocationTracker.isAcceptable(task.lastLocation, task.lastLocationTime,
                            task.maxAgeMillis, task.rejectNoAccuracy, task.maxAccuracy)) {
                        acceptablePoint = task.lastPoint;
                    }
                    if (acceptablePoint != null) {
                        task.onLocation(acceptablePoint);
                    } else {
                        final int providerInfo = task.getState();
                        if (providerInfo != 0) {
                            task.onProviderStateChanged(providerInfo);
                        } else if (task.timeoutTask.fired) {
                            task.onTimeout();
                        }
                    }
                }
            }
        } else {
            throw new RuntimeException("Not implemented");
        }
    }

    /**
     * Send event to caller. The event is delivered at once when this
     * fragment is resumed, otherwise it is queued until <code>onResume()</code>.
     *
     * @param taskId Name of task which shall be done.
     * @param arguments Arguments of the event.
     * @param requesterTag Target caller's tag, or null for the activity.
     */
    public final void postTask(final String taskId, final Bundle arguments,
            final String requesterTag) {
        if (this.resumed) {
            deliver(taskId, arguments, requesterTag);
        } else {
            this.queuedEvents.add(new QueuedEvent(taskId, arguments, requesterTag));
        }
    }

    /**
     * The progress dialog is made non-cancelable; it stays until hideProgress runs or another
     * dialog replaces it.
     */
    public final void showProgress(final String message) {
        final Bundle args = new Bundle();
        args.putString("BUNDLE_MSG", message);
        args.putBoolean("BUNDLE_CANCELABLE", false);
        postTask("TASK_ID_DIALOG_PROGRESS_SHOW", args, TAG);
    }

    /**
     * Removes only the first matching task and stops its tracker; returns false when nothing
     * matches, for instance after its result was already delivered.
     */
    public final boolean cancelTask(final String taskId, final String fragmentTag) {
        final PendingTask pendingTask = findTask(taskId, fragmentTag);
        if (pendingTask != null) {
            this.tasks.remove(pendingTask);
            pendingTask.task.stopListening();
            return true;
        }
        return false;
    }

    /**
     * A null or empty log gives an error dialog without a detail button.
     */
    public final void showError(final String message, final String log) {
        final Bundle args = new Bundle();
        args.putString("BUNDLE_MSG", message);
        args.putString("BUNDLE_LOG", log);
        postTask("TASK_ID_DIALOG_ERROR", args, TAG);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Picks up a dialog already registered under DIALOG_TAG, such as one restored with the
        // activity, so later replacement and hiding can remove it.
        this.dialog = (DialogFragment) getFragmentManager().findFragmentByTag(DIALOG_TAG);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // Returns the handler's result for the view whose menu was opened, or false when there is
        // no such view or no handler for it.
        return this.contextView != null && this.contextActions.containsKey(this.contextView) ?
                ((ContextItemHandler) this.contextActions.get(this.contextView)).handle() : false;
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
            final ContextMenu.ContextMenuInfo menuInfo) {
        this.contextView = v;
        if (this.contextActions.containsKey(this.contextView)) {
            this.contextActions.get(this.contextView);
        }
    }

    @Override
    public void onPause() {
        // Clearing the view makes any selection that arrives after the pause return false.
        this.contextView = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events are delivered in the order they were posted; the queue is cleared only after all
        // of them have run.
        for (final Iterator eventIterator = this.queuedEvents.iterator(); eventIterator.hasNext(); ) {
            final QueuedEvent queuedEvent = (QueuedEvent) eventIterator.next();
            deliver(queuedEvent.taskId, queuedEvent.arguments, queuedEvent.fragmentTag);
        }
        this.queuedEvents.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        final Iterator taskIterator = this.tasks.iterator();
        while (taskIterator.hasNext()) {
            final PendingTask pendingTask = (PendingTask) taskIterator.next();
            pendingTask.task.startListening();
        }
    }

    @Override
    public void onStop() {
        // Trackers stop before super.onStop, and the tasks stay in the list so onStart can restart
        // them.
        for (final Iterator taskIterator = this.tasks.iterator(); taskIterator.hasNext(); ) {
            final PendingTask pendingTask = (PendingTask) taskIterator.next();
            pendingTask.task.stopListening();
        }
        super.onStop();
    }
}
