/*
 * Paged list adapter that holds the loaded items and, while more exist, appends a loading row;
 * displaying that row asks the LoadMoreListener for the next page. Subclasses render items through
 * getItemView. The caller updates items, totalCount, lastLoadedPosition and loadingRequested as
 * pages arrive.
 */
package cz.quatano.android.taxi.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cz.quatano.android.taxi.lib.LayoutRes;
import cz.quatano.android.taxi.lib.common.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadMoreListAdapter extends BaseAdapter {
    private final int footerHeight;
    public final List items = new ArrayList();
    public final LayoutInflater inflater;
    public final Context context;
    public int pendingCount;
    public int totalCount;
    /**
     * Index of the last loaded item, or -1 before any load; more items remain while
     * lastLoadedPosition + 1 < totalCount.
     */
    public int lastLoadedPosition;
    /**
     * Holds the listener's answer to the last request. Nothing in this class clears it, so the
     * caller must reset it to allow the next request.
     */
    public boolean loadingRequested;
    public LoadMoreListener loadMoreListener;

    public LoadMoreListAdapter(Context context) {
        this(context, 0);
    }

    private LoadMoreListAdapter(Context context, int footerHeight) {
        super();
        pendingCount = 0;
        totalCount = 0;
        lastLoadedPosition = -1;
        loadingRequested = false;
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        this.footerHeight = footerHeight;
    }

    private boolean hasMore() {
        return lastLoadedPosition + 1 < totalCount;
    }

    private boolean hasFooter() {
        return footerHeight > 0;
    }

    public final int getItemCount() {
        return items.size();
    }

    public abstract View getItemView(int position, View view, ViewGroup parent);

    @Override
    public int getCount() {
        // Adds one row for the loading indicator or footer. For example, 20 items with
        // lastLoadedPosition 19 and totalCount 25 give 21 rows.
        return items.size() + (hasMore() || hasFooter() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is an item, 1 is the loading row at index items.size(), and 2 is the footer,
        // matching the 3 from getViewTypeCount.
        return hasMore() && position == items.size() ? 1 : ((hasFooter() && position >= items.size()) ? 2 : 0);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (hasMore() && position == items.size()) {
            if (!loadingRequested) {
                // Continuing the example, showing row 20 calls onLoadMore(20) once. A false
                // return, or no listener, leaves the flag clear, so the next display asks again.
                loadingRequested = loadMoreListener == null ? false : loadMoreListener.onLoadMore(lastLoadedPosition + 1);
            }
            if (view == null) {
                view = inflater.inflate(LayoutRes.loading, parent, false);
                // The height is set only when inflating; a recycled loading view already has it.
                view.getLayoutParams().height = DimenUtils.dpToPx(context, 70.0F);
            }
        } else if (hasFooter() && position >= items.size()) {
            if (view == null) {
                view = inflater.inflate(LayoutRes.list_item_footer_dummy, parent, false);
                view.getLayoutParams().height = footerHeight;
            }
        } else {
            view = getItemView(position, view, parent);
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only real items are clickable; the loading and footer rows are disabled.
        return position < items.size();
    }

}
