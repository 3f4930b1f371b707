/*
 * Event that TaskFragment holds while it is not resumed; a null tag targets the activity.
 */
package cz.quatano.android.taxi.lib.location;

import android.os.Bundle;

public final class QueuedEvent {
    final String taskId;
    final Bundle arguments;
    final String fragmentTag;

    public QueuedEvent(final String taskId, final Bundle arguments, final String fragmentTag) {
        this.taskId = taskId;
        this.arguments = arguments;
        this.fragmentTag = fragmentTag;
    }
}
