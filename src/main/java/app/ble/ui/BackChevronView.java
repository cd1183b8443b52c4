/*
 * Custom view that strokes a small left-pointing chevron at its center, using one dark,
 * round-capped, anti-aliased paint built once in the constructor.
 */
package app.ble.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public final class BackChevronView extends View {
    public final Paint strokePaint;

    public BackChevronView(Context context) {
        super(context);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#333333"));
        paint.setStrokeWidth(4f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        this.strokePaint = paint;
    }

    // Draws a left-pointing chevron centered in the view.
    @Override  // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = this.getWidth() / 2f;
        float centerY = this.getHeight() / 2f;
        float size = 20f;
        float halfSize = size / 2f;
        // For a 100x60 view the center is (50,30), so this line runs from (60,10) to the tip at
        // (40,30) and the next one from the tip to (60,50); size is in raw pixels and is not
        // scaled by screen density.
        canvas.drawLine(halfSize + centerX, centerY - size, centerX - halfSize, centerY, this.strokePaint);
        canvas.drawLine(centerX - halfSize, centerY, halfSize + centerX, centerY + size, this.strokePaint);
    }
}
