package cz.quatano.android.taxi.lib.map.fragment;

/**
 * Brings fragment overlay to front
 */
final class OverlayFrontRunnable implements Runnable {
	
	final MapOverlayFragment fragment;

	/**
	 * Constructor
	 * @param fragment fragment holding overlay
	 */
	OverlayFrontRunnable(MapOverlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// This checks the resumed state again, so the task may queue itself once more.
		fragment.bringOverlayToFront();
	}

}
