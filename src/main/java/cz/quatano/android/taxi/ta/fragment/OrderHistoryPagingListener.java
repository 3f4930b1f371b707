/*
 * Paging callback for the order history adapter: for the requested page index it enqueues an order
 * history request with the fragment's stored access token, tagged with the fragment's tag, and
 * reports whether a request was sent.
 */
package cz.quatano.android.taxi.ta.fragment;

import cz.quatano.android.taxi.lib.adapter.LoadMoreListener;
import cz.quatano.android.taxi.lib.common.FragmentUtils;
import cz.quatano.android.taxi.ta.api.ApiParams;

final class OrderHistoryPagingListener implements LoadMoreListener {
  final OrderHistoryFragment fragment;

  OrderHistoryPagingListener(OrderHistoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean onLoadMore(int nextPageIndex) {
    // Without a fragment tag no request is tagged or sent, and false is returned.
    if (fragment.getTag() != null) {
      // Built from the stored access token and the page index only, so a replaced token from
      // onActivityCreated is reused.
      ApiParams.ApiGetOrderHistoryTAParam paginationRequest =
          new ApiParams.ApiGetOrderHistoryTAParam(fragment.requestParams.accessToken, nextPageIndex);

      fragment.apiClient.enqueue("API_ID_GET_ORDERS", null, paginationRequest, FragmentUtils.requireTag(fragment));
      return true;
    } else {
      return false;
    }
  }
}
