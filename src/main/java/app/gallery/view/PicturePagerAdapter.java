package app.gallery.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branodor.cherryCamera.R;
import com.branodor.cherryCamera.gallery.TouchImageView;
import com.branodor.cherryCamera.gallery.ccGalleryPicviewAct;

import app.util.AppUtils;

import image.ImageInfo;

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

	/**
	 * Inflates the page for one picture. The picture is decoded at the largest power-of-two
	 * sampling that still keeps it at least as large as the screen in both directions.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = inflater.inflate(R.layout.picview_page, container, false);
		TouchImageView imageView = (TouchImageView) page.findViewById(R.id.picview_image);
		String path = ((GalleryItem) activity.images.get(position)).path;
		ImageInfo bounds = AppUtils.decodeImageBounds(path);
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (bounds.width / (options.inSampleSize * 2) >= screen.widthPixels
				&& bounds.height / (options.inSampleSize * 2) >= screen.heightPixels) {
			options.inSampleSize *= 2;
		}
		imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
		container.addView(page);
		return page;
	}
}
