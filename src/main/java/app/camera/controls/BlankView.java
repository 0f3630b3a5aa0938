package app.camera.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public final class BlankView extends View {
    @Override
    public final void onDraw(Canvas canvas) {
        // Colour 0 is fully transparent, so this draws nothing visible.
        canvas.drawColor(0);
    }

    public BlankView(Context context) {
        super(context);
    }
}
