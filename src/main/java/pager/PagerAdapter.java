package pager;

import android.view.View;
import android.view.ViewGroup;

/**
 * Base of adapters whose pages are views: each page's key object is its view, which is removed
 * from the pager when the page is destroyed. Subclasses give getCount and instantiateItem.
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
