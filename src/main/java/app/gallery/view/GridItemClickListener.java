/*
 * Opens the full-picture viewer for the tapped grid position.
 */
package app.gallery.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.branodor.cherryCamera.gallery.ccGalleryGridLoader;
import com.branodor.cherryCamera.gallery.ccGalleryPicviewAct;

// ★グリッドアイテムクリック
public final class GridItemClickListener implements AdapterView.OnItemClickListener {
	
	public final ccGalleryGridLoader gallery;
	
	public GridItemClickListener(ccGalleryGridLoader gallery) {
		this.gallery = gallery;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The gallery activity is both the Intent's context and the caller.
		Intent intent = new Intent(gallery, ccGalleryPicviewAct.class);
		// The tapped position travels as the pos extra, and the result comes back under request
		// code 100.
		intent.putExtra("pos", position);
		gallery.startActivityForResult(intent, 100);
	}
}
