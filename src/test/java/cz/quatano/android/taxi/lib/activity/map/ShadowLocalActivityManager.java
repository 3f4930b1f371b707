/*
 * Keeps one child activity controller in place of the framework's embedded activities.
 * startActivity builds that child and runs it to resumed. getCurrentActivity reads it.
 * removeAllActivities, and dispatchDestroy through it, pause, stop and destroy the child and clear
 * the field.
 */
package cz.quatano.android.taxi.lib.activity.map;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityGroup;

import java.lang.reflect.Field;

/**
 * Robolectric cannot launch a child activity through LocalActivityManager (as MapTabActivity
 * hosts its map screen): this shadow builds the child with Robolectric, as a child of the group,
 * and runs it to resumed. Registered in robolectric.properties, so tests and the runner get it.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	/**
	 * Robolectric injects the manager being shadowed, so its private parent field can be read.
	 */
	@RealObject
	LocalActivityManager real;
	/**
	 * Holds only the most recently started child.
	 */
	private ActivityController<? extends Activity> current;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws Exception {
		// The owning group is held in the framework's private mParent field, which is read by
		// reflection.
		Field parentField = LocalActivityManager.class.getDeclaredField("mParent");
		parentField.setAccessible(true);
		Activity parent = (Activity) parentField.get(real);
		// The class comes from the intent's explicit component, so an intent without one fails
		// here.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		((ShadowActivity) Shadow.extract(controller.get())).setParent(parent);
		// The child goes through create, start, postCreate and resume, the steps a launched screen
		// passes.
		controller.create().start().postCreate(null).resume();
		current = controller;
		// Only an ActivityGroup's shadow tracks a current activity, so any other parent is left
		// alone.
		if (parent instanceof ActivityGroup) {
			((ShadowActivityGroup) Shadow.extract(parent)).setCurrentActivity(controller.get());
		}
		// LocalActivityManager.startActivity returns the started activity's window, whose decor
		// view the host then shows.
		return controller.get().getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current == null ? null : current.get();
	}

	@Implementation
	protected void removeAllActivities() {
		// Does nothing when no child was started or when it was already removed.
		if (current != null) {
			current.pause().stop().destroy();
			current = null;
		}
	}

	/** The group's destroy takes its child with it. */
	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		removeAllActivities();
	}
}
