/*
 * Three drag modes with no data of their own; CropHighlight.setMode redraws only when the mode
 * changes.
 */
package cz.quatano.android.lib.crop;

/**
 * What a drag on a crop highlight does: nothing, move it, or grow or shrink it by an edge.
 */
enum HighlightMode {
	NONE, MOVE, GROW
}
