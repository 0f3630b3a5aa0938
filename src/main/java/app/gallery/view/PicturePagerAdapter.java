package app.gallery.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branodor.cherryCamera.R;
import com.branodor.cherryCamera.gallery.TouchImageView;
import com.branodor.cherryCamera.gallery.ccGalleryPicviewAct;

import decode.BitmapDecoder;

import imageloader.DisplayOptions;

import imagesize.ImageSize;

import java.io.IOException;

import memcache.SizeLimitedCache;

import pager.PagerAdapter;

import app.util.CameraHelper;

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

	/**
	 * Inflates the page for one picture. The picture is decoded as the grid decodes it: at the
	 * largest power-of-two sampling that still keeps it at least as large as the screen in both
	 * directions, and turned upright by its EXIF orientation.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = inflater.inflate(R.layout.picview_page, container, false);
		TouchImageView imageView = (TouchImageView) page.findViewById(R.id.picview_image);
		String path = ((GalleryItem) activity.images.get(position)).path;
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		DisplayOptions options = new DisplayOptions();
		options.considerExifParams = true;
		try {
			imageView.setImageBitmap(new BitmapDecoder(false, 0).decode(new SizeLimitedCache(activity), "file://" + path,
					new ImageSize(screen.widthPixels, screen.heightPixels, 0, (byte) 0), options));
		} catch (IOException e) {
			CameraHelper.log(Log.WARN, e, "Can't decode " + path);
		}
		container.addView(page);
		return page;
	}
}
