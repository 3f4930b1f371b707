/*
 * Shows the order history as a paged list inside a view flipper with loading, empty, error and
 * list pages. onActivityCreated reads the request parameters from the arguments, gets the
 * navigator and API client from the host activity, installs the adapter with its data observer and
 * paging listener, and enqueues the first request when the fragment has a tag. onApiResult appends
 * each successful page to the adapter in sequence, and the observer then calls updateView. When
 * the adapter asks for more, the paging listener enqueues the next page with the stored access
 * token.
 */
package cz.quatano.android.taxi.ta.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewFlipper;

import cz.quatano.android.taxi.lib.api.ApiBaseResults;
import cz.quatano.android.taxi.lib.api.ApiFragment;
import cz.quatano.android.taxi.lib.api.ApiHost;
import cz.quatano.android.taxi.lib.api.ApiResultReceiver;
import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.lib.common.ObjectUtils;
import cz.quatano.android.taxi.lib.map.fragment.RunWhenResumedListFragment;
import cz.quatano.android.taxi.ta.R;
import cz.quatano.android.taxi.ta.activity.OrderDetailActivity;
import cz.quatano.android.taxi.ta.api.ApiCommon;
import cz.quatano.android.taxi.ta.api.ApiParams;
import cz.quatano.android.taxi.ta.api.ApiResults;
import cz.quatano.android.taxi.ta.db.DriverLoginState;

/**
 * History of orders.
 */
public final class OrderHistoryFragment extends RunWhenResumedListFragment implements ApiResultReceiver {
    /**
     * The parameters go into the arguments bundle, which survives recreation, and are read back in
     * onActivityCreated.
     */
    public static OrderHistoryFragment newInstance(ApiParams.ApiGetOrderHistoryTAParam requestParams) {
        OrderHistoryFragment fragment = new OrderHistoryFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(ApiParams.ApiGetOrderHistoryTAParam.bundleKey, requestParams);
        fragment.setArguments(arguments);

        return fragment;
    }

    // State
    ApiParams.ApiGetOrderHistoryTAParam requestParams;

    /**
     * Starts as LOADING so an empty adapter shows the loading page before any result arrives.
     */
    private LoadState loadState = LoadState.LOADING;

    // UI
    private ViewFlipper flipper;

    /**
     * Both this and flipper must be set before updateView runs, because it reads them without null
     * checks.
     */
    private OrderHistoryAdapter adapter;

    // Listeners
    private HeadlessFragment navigator;

    /**
     * Package-visible so the paging listener can enqueue further pages through the same client.
     */
    ApiFragment apiClient;

    /**
     * Changing the state also discards all loaded pages. For example, with two pages loaded,
     * CONNECTION_ERROR empties the items and notifies, and the observer then shows flipper child
     * 2.
     */
    private void setLoadState(LoadState loadState) {
        final boolean stateChanged = this.loadState != loadState;
        this.loadState = loadState;

        // clear all loaded pages
        boolean adapterReset = false;
        // The reset runs only when something is loaded or pending, so an empty adapter is not
        // notified again.
        if (adapter.totalCount != 0 || adapter.pendingCount != 0 || adapter.lastLoadedPosition != -1
                || adapter.loadingRequested || adapter.items.size() > 0) {
            adapter.totalCount = 0;
            adapter.pendingCount = 0;
            adapter.lastLoadedPosition = -1;
            adapter.loadingRequested = false;
            adapter.items.clear();
            adapter.notifyDataSetChanged();
            adapterReset = true;
        }

        // a reset already updates the view through the data set observer
        if (!adapterReset && stateChanged) {
            updateView();
        }
    }

    /**
     * Selects the flipper page: with no items, LOADING shows child 0, LOADED child 1 and
     * CONNECTION_ERROR child 2; with any items, child 3 shows whatever the state.
     */
    protected final void updateView() {
        if (adapter.getItemCount() == 0) {
            switch (loadState) {
                case CONNECTION_ERROR:
                    flipper.setDisplayedChild(2);
                    break;
                case LOADING:
                    flipper.setDisplayedChild(0);
                    break;
                case LOADED:
                    flipper.setDisplayedChild(1);
                    break;
                default:
                    // Any new LoadState value must get a case here, or an empty list throws.
                    throw new RuntimeException("Not implemented");
            }
        } else {
            flipper.setDisplayedChild(3);
        }
    }

    @Override
    public final void onApiResult(String operation, Bundle originalParams, ApiBaseResults.IApiResult result) {
        // Only the order history operation is handled; any other operation routed here throws.
        if (operation.equals("API_ID_GET_ORDERS")) {
            ApiResults.ApiGetOrderHistoryTAResult historyResult = (ApiResults.ApiGetOrderHistoryTAResult) result;

            if (historyResult.isSuccess()) {
                // ignore results that are not the next expected page
                if (historyResult.params.page == adapter.lastLoadedPosition + 1) {
                    // Set directly rather than through setLoadState, so loaded pages are kept; the
                    // view updates through the observer after notifyDataSetChanged.
                    loadState = LoadState.LOADED;
                    // The adapter counts pages (lastLoadedPosition is the last page loaded), so
                    // its total is the number of pages.
                    adapter.totalCount = historyResult.pagesCount;
                    adapter.pendingCount = historyResult.pagesCount;
                    // With lastLoadedPosition at -1 only page 0 is accepted; after storing 0 only
                    // page 1 is, so duplicate or out-of-order results are dropped.
                    adapter.lastLoadedPosition = historyResult.params.page;
                    adapter.loadingRequested = false;
                    // Orders are appended, so the list grows page by page in request order.
                    adapter.items.addAll(historyResult.orders);
                    adapter.notifyDataSetChanged();
                }
            } else if (historyResult.isConnectionError()) {
                // A connection error clears all loaded pages and, through the observer, shows the
                // error page.
                setLoadState(LoadState.CONNECTION_ERROR);
            } else {
                // Other failures are shown through the navigator, while loaded pages and the load
                // state stay as they are.
                navigator.showError(getString(R.string.orderHistoryGettingOrdersFailed),
                        historyResult.message);
            }
        } else {
            throw new RuntimeException("Not implemented");
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // State
        requestParams = getArguments().getParcelable(ApiParams.ApiGetOrderHistoryTAParam.bundleKey);

        // Listeners
        navigator = ((FragmentProvider) getActivity()).getFragment();
        // The host activity must also implement ApiHost to supply the API client.
        apiClient = ((ApiHost) getActivity()).getApiFragment();

        // Adapter
        adapter = new OrderHistoryAdapter(OrderHistoryFragment.this, getActivity());
        setListAdapter(adapter);
        // The observer is registered before the first request, so the first change already updates
        // the view.
        adapter.registerDataSetObserver(new OrderHistoryDataObserver(OrderHistoryFragment.this));
        adapter.loadMoreListener = new OrderHistoryPagingListener(OrderHistoryFragment.this);

        // The request is tagged with this fragment's tag, so it is sent only when a tag exists;
        // without one the adapter stays empty.
        if (getTag() != null && getActivity() != null) {
            // Load first page
            String currentAccessToken = DriverLoginState.getAccessToken(getActivity());

            // The params' accessToken is compared with the current access token and replaced when
            // they differ. Paging later reuses the replaced value.
            if (!ObjectUtils.nullSafeEquals(currentAccessToken, requestParams.accessToken)) {
                requestParams = requestParams.copyWithToken(currentAccessToken);
            }

            // Clears any stale pages and shows the loading state before the request goes out.
            setLoadState(LoadState.LOADING);
            // The first request uses the stored parameters, possibly with a replaced token.
            apiClient.enqueue("API_ID_GET_ORDERS",
                    null,
                    requestParams,
                    FragmentUtils.requireTag(OrderHistoryFragment.this));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_list, container, false);

        // updateView depends on this reference, so it must not run before onCreateView.
        flipper = (ViewFlipper) rootView.findViewById(R.id.flipper);
        return rootView;
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // Positions at or beyond getItemCount do not map to orders and are ignored.
        if (position < 0 || position >= adapter.getItemCount()) {
            // No item selected or initiated paging
            return;
        }

        ApiCommon.ApiOrderTAToolTip selected = (ApiCommon.ApiOrderTAToolTip) adapter.getItem(position);
        // Opens the detail screen for the tapped order's id.
        startActivity(OrderDetailActivity.createIntent(getActivity(), selected.orderId, false));
    }
}
