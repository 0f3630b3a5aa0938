package app.gallery.view;

import android.content.Context;
import android.view.LayoutInflater;

import com.branodor.cherryCamera.gallery.ccGalleryPicviewAct;

import pager.PagerAdapter;

public final class PicturePagerAdapter extends PagerAdapter {
	public final LayoutInflater inflater;
	public final ccGalleryPicviewAct activity;

	public PicturePagerAdapter(ccGalleryPicviewAct activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One page per image in the activity's list, read afresh on each call.
		return activity.images.size();
	}



}
