/*
 * Paints an animated wave fill inside a circle. At each size change, buildShader renders two
 * stacked sine fills into a bitmap and wraps it in a horizontally repeating BitmapShader. Each
 * draw sets the shader matrix from offsetX, offsetY and scaleY, which scrolls, raises and
 * stretches the wave. startWave runs three PhaseAnimations, each writing one of those fields and
 * requesting a redraw. Nothing is filled until startWave sets running, and setStrokeColor adds an
 * outline ring.
 */
package com.ak.android.charge.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Draw waves continuously
 *
 */
public final class WaveView extends View {
    /**
     * Primary color, used for the first waveform
     */
    public static final int PRIMARY_COLOR = Color.parseColor("#568dfd");
    /**
     * Secondary color, used for the primary waveform shifted by a quarter of the width and drawn over it
     */
    public static final int SECONDARY_COLOR = Color.parseColor("#72aafe");

    /**
     * The bitmap wave is baked at 0.05 of the height, so scaleY divided by this gives the vertical
     * stretch; a scaleY of 0.05 means no stretch.
     */
    private final static float MIN_SCALE_Y = 0.05f;
    private final static float MIN_SCALE_STEP = 0.01f;
    private final static float HALF_VALUE = 0.5f;
    private final static float FULL_VALUE = 1.0f;
    private final static float ZERO_VALUE = 0.0f;

    private Paint fillPaint;
    private Paint strokePaint;
    private Matrix matrix;
    private BitmapShader shader;
    private float scaleY = 0.05f;
    private float scaleX = 1.0f;
    /**
     * 0.5 means no vertical shift; onDraw moves the wave by (0.5 - offsetY) × height.
     */
    private float offsetY = 0.5f;
    /**
     * Fraction of the width the wave is scrolled; 0 to 1 covers one full period.
     */
    private float offsetX = 0;
    private float waveAmplitude;
    private float waveBaseline;
    private double waveFrequency;
    private float waveWidth;
    /**
     * Upper end reached by offsetY in the shift animation.
     */
    private float maxShift = 0.5f;
    private int primaryColor = PRIMARY_COLOR;
    private int secondaryColor = SECONDARY_COLOR;
    private AnimationSet animationSet;
    private boolean running = false;

    public WaveView(Context context) {
        super(context);
        init();
    }

    private WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * some initializations
     */
    private void init() {
        this.matrix = new Matrix();
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
    }

    private float getOffsetX() {
        return this.offsetX;
    }

    /**
     * These setters do not redraw; PhaseAnimation posts the invalidate after each write.
     */
    public final void setOffsetX(float offsetX) {
        if(this.offsetX != offsetX) {
            this.offsetX = offsetX;
        }
    }

    private float getOffsetY() {
        return this.offsetY;
    }

    public final void setOffsetY(float offsetY) {
        if(this.offsetY != offsetY) {
            this.offsetY = offsetY;
        }
    }

    private float getWaveScaleY() {
        return this.scaleY;
    }

    public final void setWaveScaleY(float scaleY) {
        if(this.scaleY != scaleY) {
            this.scaleY = scaleY;
        }
    }

    private float getWaveScaleX() {
        return this.scaleX;
    }

    private void setWaveScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    private boolean isRunning() {
        return this.running;
    }

    private void markRunning() {
        this.running = true;
    }

    /**
     * Creates the paint on first use. The fixed 5 px width also shrinks the fill circle in onDraw.
     */
    public final void setStrokeColor(int color) {
        if (this.strokePaint == null) {
            this.strokePaint = new Paint();
            this.strokePaint.setAntiAlias(true);
            this.strokePaint.setStyle(Paint.Style.STROKE);
        }

        this.strokePaint.setColor(color);
        this.strokePaint.setStrokeWidth(5.0f);
        invalidate();
    }

    private void setColors(int secondaryColor, int primaryColor) {
        this.secondaryColor = secondaryColor;
        this.primaryColor = primaryColor;
        // A null shader makes onDraw rebuild the bitmap with the new colors.
        this.shader = null;
        this.invalidate();
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap is sized to the view, so it is rebuilt at every size change.
        this.buildShader();
    }

    private void buildShader() {
        // One sine period spans the view width, with amplitude 5% of height around the middle;
        // e.g. 200×200 gives amplitude 10 and baseline 100.
        this.waveFrequency = 2.0D * Math.PI / (double)this.getWidth();
        this.waveAmplitude = 0.05f * (float)this.getHeight();
        this.waveBaseline = (float)this.getHeight() * 0.5f;
        this.waveWidth = (float)this.getWidth();
        // Bitmap.createBitmap rejects a zero width or height, so this needs a laid-out view.
        Bitmap backLayerBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas backLayerCanvas = new Canvas(backLayerBitmap);
        Paint backLayerPaint = new Paint();
        backLayerPaint.setStrokeWidth(2.0f);
        backLayerPaint.setAntiAlias(true);
        // One extra column and row, so sample x = width exists and matches x = 0 after a full
        // period.
        int w = this.getWidth() + 1;
        int h = this.getHeight() + 1;
        float[] rangeY = new float[w];
        backLayerPaint.setColor(this.primaryColor);

        int x;
        float y;
        // Each column is filled from the curve down to the bottom, forming a solid body under the
        // wave.
        for(x = 0; x < w; ++x) {
            y = (float)(this.waveBaseline + this.waveAmplitude * Math.sin(x * waveFrequency));
            backLayerCanvas.drawLine((float)x, y, (float)x, (float)h, backLayerPaint);
            rangeY[x] = y;
        }

        backLayerPaint.setColor(this.secondaryColor);
        int quarterWidth = (int)(this.waveWidth / 4.0F);

        for(x = 0; x < w; ++x) {
            // Reads the samples a quarter width ahead, wrapping modulo the width; e.g. at width
            // 200, column 180 reads sample 230 % 200 = 30. Drawn over the first layer, this leaves
            // the primary color visible only where its curve is higher.
            y = rangeY[(x + quarterWidth) % (w - 1)];
            backLayerCanvas.drawLine((float)x, y, (float)x, (float)h, backLayerPaint);
        }

        // REPEAT lets the horizontal translation scroll without a seam; CLAMP extends the edge
        // rows vertically.
        this.shader = new BitmapShader(backLayerBitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        this.fillPaint.setShader(this.shader);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if(this.running) {
            float strokeWidth;
            if(this.strokePaint == null) {
                strokeWidth = 0.0F;
            } else {
                strokeWidth = this.strokePaint.getStrokeWidth();
            }

            if(this.shader == null) {
                this.buildShader();
            }

            if(this.fillPaint.getShader() == null) {
                this.fillPaint.setShader(this.shader);
            }

            // Stretches the wave about its baseline, so only the amplitude changes, e.g. scaleY
            // 0.03 gives factor 0.6 and a 6 px amplitude from 10.
            this.matrix.setScale(this.scaleX / WaveView.FULL_VALUE, this.scaleY / MIN_SCALE_Y, ZERO_VALUE, this.waveBaseline);
            // E.g. offsetY 0.2 on a 200 px height moves the wave down by (0.5 - 0.2) × 200 = 60
            // px.
            this.matrix.postTranslate(this.offsetX * (float)this.getWidth(), (WaveView.HALF_VALUE - this.offsetY) * (float)this.getHeight());
            this.shader.setLocalMatrix(this.matrix);
            // The radius comes from the width alone, centered in the view, and is reduced by the
            // stroke width.
            float radius = (float)this.getWidth() / 2.0F - strokeWidth;
            canvas.drawCircle((float)this.getWidth() / 2.0F, (float)this.getHeight() / 2.0F, radius, this.fillPaint);
            if(strokeWidth > 0.0F) {
                canvas.drawCircle((float)this.getWidth() / 2.0F, (float)this.getHeight() / 2.0F, ((float)this.getWidth() - strokeWidth) / 2.0F - 1.0F, this.strokePaint);
            }

        } else {
            // Without running nothing is drawn; the shader is reattached at the next running draw.
            this.fillPaint.setShader(null);
        }
    }

    /**
     * Start the wave animations and mark the view as running so that waves are drawn.
     */
    public final void startWave() {
        // Cancels any previous set so repeated starts do not stack animations.
        if(this.animationSet != null) {
            this.animationSet.cancel();
            this.animationSet = null;
        }
        this.animationSet = new AnimationSet(true);
        // Scrolls offsetX from 0 to 1 each second and restarts, i.e. one wave period per second.
        PhaseAnimation waveOffsetAnimation = new PhaseAnimation(1);
        waveOffsetAnimation.setDuration(1000L);
        waveOffsetAnimation.setRepeatMode(Animation.RESTART);
        waveOffsetAnimation.setRepeatCount(Animation.INFINITE);
        waveOffsetAnimation.setInterpolator(new LinearInterpolator());
        // Raises offsetY from 0 to maxShift once over three seconds.
        PhaseAnimation shiftAnimation = new PhaseAnimation(2);
        shiftAnimation.setDuration(3000L);
        waveOffsetAnimation.setInterpolator(new LinearInterpolator());
        // Scales scaleY between 0.01 and 0.05 and back every three seconds, i.e. an amplitude
        // factor from 0.2 to 1.
        PhaseAnimation scaleAnimation = new PhaseAnimation(3);
        scaleAnimation.setDuration(3000L);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        this.animationSet.addAnimation(waveOffsetAnimation);
        this.animationSet.addAnimation(shiftAnimation);
        this.animationSet.addAnimation(scaleAnimation);
        this.animationSet.setInterpolator(new LinearInterpolator());
        if(this.animationSet != null) {
            this.startAnimation(this.animationSet);
        }

        this.running = true;
    }

    private float getMaxShift() {
        return this.maxShift;
    }

    public final void setMaxShift(float maxShift) {
        this.maxShift = maxShift;
    }

    /**
     * Builds the same set as startWave without starting it or setting running.
     */
    private void createAnimations() {
        this.animationSet = new AnimationSet(true);
        PhaseAnimation waveOffsetAnimation = new PhaseAnimation(1);
        waveOffsetAnimation.setDuration(1000L);
        waveOffsetAnimation.setRepeatMode(Animation.RESTART);
        waveOffsetAnimation.setRepeatCount(Animation.INFINITE);
        waveOffsetAnimation.setInterpolator(new LinearInterpolator());
        PhaseAnimation shiftAnimation = new PhaseAnimation(2);
        shiftAnimation.setDuration(3000L);
        waveOffsetAnimation.setInterpolator(new LinearInterpolator());
        PhaseAnimation scaleAnimation = new PhaseAnimation(3);
        scaleAnimation.setDuration(3000L);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        this.animationSet.addAnimation(waveOffsetAnimation);
        this.animationSet.addAnimation(shiftAnimation);
        this.animationSet.addAnimation(scaleAnimation);
        this.animationSet.setInterpolator(new LinearInterpolator());
    }

    /**
     * Leaves running set, so onDraw keeps drawing with the last field values.
     */
    private void stopAnimations() {
        if(this.animationSet != null) {
            this.animationSet.cancel();
            this.animationSet = null;
        }

    }

    /**
     * An Animation that changes no view transform. It passes interpolatedTime into one field
     * chosen by mode 1, 2 or 3, and any other mode only redraws.
     */
    private final class PhaseAnimation extends Animation {
        private int mode;

        public PhaseAnimation(int mode) {
            this.mode = mode;
        }

        @Override
        protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
            super.applyTransformation(interpolatedTime, transformation);
            switch(this.mode) {
                case 1:
                    WaveView.this.setOffsetX(interpolatedTime);
                    break;
                case 2:
                    WaveView.this.setOffsetY(WaveView.this.maxShift * interpolatedTime);
                    break;
                case 3:
                    WaveView.this.setWaveScaleY(0.04F * interpolatedTime + MIN_SCALE_STEP);
                    break;
                default:
                    break;
            }
            // postInvalidate is needed because the setters do not trigger a redraw themselves.
            WaveView.this.postInvalidate();
        }
    }
}
