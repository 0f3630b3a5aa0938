package common;

import android.content.Context;
import android.widget.OverScroller;

/**
 * Holds the OverScroller that a running fling reads its positions from.
 */
public final class ScrollerState {
	
	public final OverScroller overScroller;
	
	public ScrollerState(Context context) {
		overScroller = new OverScroller(context);
	}
}
