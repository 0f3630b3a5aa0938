/*
 * Plain holder for one gallery picture's text fields, including its file path.
 */
package app.gallery.view;

public final class GalleryItem {
	public String folder;
	public String title;
	public String subtitle;
	public String path;
	public String id;
	public String size;
}
