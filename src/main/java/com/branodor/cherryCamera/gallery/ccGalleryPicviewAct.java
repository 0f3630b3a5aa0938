package com.branodor.cherryCamera.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.branodor.cherryCamera.R;

import app.gallery.view.PicturePagerAdapter;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 * ccGalleryPicviewAct. pages through the app's pictures, newest first, starting at the "pos"
 * extra; its button opens the grid. On finishing it answers "pic_num", the shown picture's number
 * counting from 1, or -1 when there are no pictures.
 */
public class ccGalleryPicviewAct extends Activity {
	public ArrayList images = new ArrayList();

	public ViewPager viewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picview);
		images = AppUtils.queryCherryCameraImages(this);

		viewPager = (ViewPager) findViewById(R.id.picview_pager);
		viewPager.setAdapter(new PicturePagerAdapter(this, this));
		viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));

		findViewById(R.id.picview_grid).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(ccGalleryPicviewAct.this, ccGalleryGridLoader.class));
			}
		});
	}

	/** Back finishes, so the result below is set on the way out. */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void finish() {
		Intent result = new Intent();
		result.putExtra("pic_num", images.isEmpty() ? -1 : viewPager.getCurrentItem() + 1);
		setResult(RESULT_OK, result);
		super.finish();
	}
}
