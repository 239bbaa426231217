package com.galsaza.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A wave that follows the microphone's volume: its height is the volume (0..100) of half the
 * view's height, at least a tenth of it, drawn in the paint colour. While its idle motion runs,
 * the wave moves along.
 */
public class VolumeWaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int volume = 0;
    private float phase = 0;

    private final Runnable idleMotion = new Runnable() {
        @Override
        public void run() {
            phase += 0.3f;
            invalidate();
            postDelayed(this, 40);
        }
    };

    public VolumeWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public void setPaintColor(int colour) {
        paint.setColor(colour);
        invalidate();
    }

    public void setVolume(int volume) {
        this.volume = volume;
        invalidate();
    }

    /** Stops (true) or runs (false) the idle motion. */
    public void updateAnim(boolean stop) {
        removeCallbacks(idleMotion);
        if (!stop) {
            post(idleMotion);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        float mid = getHeight() / 2f;
        float height = mid * Math.max(volume, 10) / 100f;
        path.reset();
        path.moveTo(0, mid);
        for (int x = 0; x <= w; x += 4) {
            path.lineTo(x, mid + height * (float) Math.sin(x * 4 * Math.PI / Math.max(w, 1) + phase));
        }
        canvas.drawPath(path, paint);
    }
}
