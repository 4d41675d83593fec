package com.sohu.focus.fxb.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A ring around a filled circle, sized to the smaller side of its bounds. The ring is drawn in
 * the outline colour, and the progress part of it in the ring colour from the top, clockwise.
 * <p>
 * progress is the filled fraction (0 to 1). In indeterminate mode a quarter arc is drawn instead,
 * rotated by progress degrees, so animating progress spins it. circleScale is the radius of the
 * centre circle as a fraction of the space inside the ring. The setters are public because
 * callers animate "progress", "circleScale" and "ringColor" with ObjectAnimator.
 */
public class CircularProgressDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final int ringWidth;
    private final int outlineColor;
    private final int centerColor;
    private int ringColor;
    private float progress;
    private float circleScale;
    private boolean indeterminate;
    private int alpha = 255;

    private CircularProgressDrawable(int ringWidth, int outlineColor, int ringColor, int centerColor) {
        this.ringWidth = ringWidth;
        this.outlineColor = outlineColor;
        this.ringColor = ringColor;
        this.centerColor = centerColor;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // The stroke is centred on the ring radius, so the ring stays inside the bounds.
        float ringRadius = size / 2f - ringWidth / 2f;

        paint.setStyle(Paint.Style.FILL);
        setPaintColor(centerColor);
        canvas.drawCircle(cx, cy, (ringRadius - ringWidth / 2f) * circleScale, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        setPaintColor(outlineColor);
        canvas.drawCircle(cx, cy, ringRadius, paint);

        arcBounds.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
        setPaintColor(ringColor);
        if (indeterminate) {
            canvas.drawArc(arcBounds, progress, 90, false, paint);
        } else {
            canvas.drawArc(arcBounds, -90, 360 * progress, false, paint);
        }
    }

    private void setPaintColor(int color) {
        paint.setColor(color);
        paint.setAlpha((color >>> 24) * alpha / 255);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    public float getCircleScale() {
        return circleScale;
    }

    public void setCircleScale(float circleScale) {
        this.circleScale = circleScale;
        invalidateSelf();
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
        invalidateSelf();
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int ringWidth;
        private int outlineColor;
        private int ringColor;
        private int centerColor;

        public Builder setRingWidth(int ringWidth) {
            this.ringWidth = ringWidth;
            return this;
        }

        public Builder setOutlineColor(int outlineColor) {
            this.outlineColor = outlineColor;
            return this;
        }

        public Builder setRingColor(int ringColor) {
            this.ringColor = ringColor;
            return this;
        }

        public Builder setCenterColor(int centerColor) {
            this.centerColor = centerColor;
            return this;
        }

        public CircularProgressDrawable create() {
            return new CircularProgressDrawable(ringWidth, outlineColor, ringColor, centerColor);
        }
    }
}
