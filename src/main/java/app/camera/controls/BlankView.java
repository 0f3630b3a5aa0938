/*
 * A view that paints a fully transparent colour over its whole canvas on each draw, so it shows
 * nothing itself.
 */
package app.camera.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public final class BlankView extends View {
    @Override
    public final void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
    }

    public BlankView(Context context) {
        super(context);
    }
}
