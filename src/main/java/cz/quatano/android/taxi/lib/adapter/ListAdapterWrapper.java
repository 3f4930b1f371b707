/*
 * Forwards every adapter query to a wrapped ListAdapter and rebroadcasts its change notifications
 * through AdapterDataObserver, so lists attached to the wrapper stay in step with it.
 */
package cz.quatano.android.taxi.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * hasStableIds and isEmpty are not forwarded; they come from BaseAdapter, whose isEmpty is based
 * on getCount.
 */
public class ListAdapterWrapper extends BaseAdapter {
    /**
     * Set only in the constructor, so it is non-null once construction succeeds.
     */
    private ListAdapter delegate;

    public ListAdapterWrapper(ListAdapter delegate) {
        super();
        this.delegate = null;
        this.delegate = delegate;
        // A null delegate fails here with NullPointerException.
        this.delegate.registerDataSetObserver(new AdapterDataObserver(this));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return delegate.areAllItemsEnabled();
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public Object getItem(int position) {
        return delegate.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return delegate.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return delegate.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return delegate.getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return delegate.getViewTypeCount();
    }

    @Override
    public boolean isEnabled(int position) {
        return delegate.isEnabled(position);
    }

}
