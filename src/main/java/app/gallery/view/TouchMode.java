/*
 * Gesture states a zoomable image view moves between.
 */
package app.gallery.view;

public enum TouchMode {
	NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
};
