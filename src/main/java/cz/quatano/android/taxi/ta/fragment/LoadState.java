/*
 * One value for each state of a list load: running, finished, or failed on connection.
 */
package cz.quatano.android.taxi.ta.fragment;

/**
 * State of a paged list's loading, picking what an empty list shows.
 */
enum LoadState {
    LOADING,
    LOADED,
    CONNECTION_ERROR
}
