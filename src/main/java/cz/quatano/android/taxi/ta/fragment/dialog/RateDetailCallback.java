package cz.quatano.android.taxi.ta.fragment.dialog;

/**
 * Implemented by RateDetailDialog's target fragment or host activity, and looked up again on each
 * button click.
 */
public interface RateDetailCallback {
    /**
     * Callback method indicating that change start rate has been selected.
     */
    void changeStartRate();
    /**
     * Callback method indicating that change ride rate has been selected.
     */
    void changeRideRate();
    /**
     * Callback method indicating that rate selection has been confirmed.
     */
    void confirm();
}
