package scene;

import com.branodor.cherryCamera.R;

/**
 * The 12 slots of the main screen's scene grid, all indexed alike: the scene-mode name (an Android
 * scene-mode string, except "facing" for the front camera), its icon and its label.
 */
public final class SceneModeTable {
	public static final String[] names = {"auto", "facing", "portrait", "night", "landscape", "sports",
			"sunset", "beach", "party", "fireworks", "night-portrait", "theatre"};

	public static final int[] icons = {R.drawable.scene_auto, R.drawable.scene_facing, R.drawable.scene_portrait,
			R.drawable.scene_night, R.drawable.scene_landscape, R.drawable.scene_sports, R.drawable.scene_sunset,
			R.drawable.scene_beach, R.drawable.scene_party, R.drawable.scene_fireworks,
			R.drawable.scene_night_portrait, R.drawable.scene_theatre};

	public static final int[] labels = {R.string.scene_auto, R.string.scene_facing, R.string.scene_portrait,
			R.string.scene_night, R.string.scene_landscape, R.string.scene_sports, R.string.scene_sunset,
			R.string.scene_beach, R.string.scene_party, R.string.scene_fireworks,
			R.string.scene_night_portrait, R.string.scene_theatre};
}
