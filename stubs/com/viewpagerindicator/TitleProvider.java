/*
 * Stand-in for the page indicator library (com.viewpagerindicator), which can't be had:
 * gives the title of each page of a pager's adapter.
 */
package com.viewpagerindicator;

public interface TitleProvider {

    /** The title of the page at position. */
    String getTitle(int position);
}
