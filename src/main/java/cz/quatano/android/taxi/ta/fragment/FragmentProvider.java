package cz.quatano.android.taxi.ta.fragment;

/**
 * Provider of the HeadlessFragment
 * 
 */
public interface FragmentProvider {
	/**
	 * Implementers return the shared HeadlessFragment, typically via HeadlessFragment.obtain.
	 */
	HeadlessFragment getFragment();
}
