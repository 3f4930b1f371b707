/*
 * Stand-in for an obfuscated page indicator library (com.viewpagerindicator), which can't be had:
 * gives the title of each page of a pager's adapter.
 */
package com.viewpagerindicator;

public interface q {

    /** The title of the page at position. */
    String a(int position);
}
