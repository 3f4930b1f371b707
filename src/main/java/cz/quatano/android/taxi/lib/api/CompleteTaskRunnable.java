/*
 * Posted to mainHandler when a task ends; hands the task to its owner's onTaskCompleted.
 */
package cz.quatano.android.taxi.lib.api;

final class CompleteTaskRunnable implements Runnable {

    final ApiTask task;

    CompleteTaskRunnable(final ApiTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.owner.onTaskCompleted(task);
    }

}
