/*
 * Displays a picture that starts fitted and centred, then lets one finger drag it and two fingers
 * pinch-zoom it, all through one Matrix applied with the MATRIX scale type. mScale tracks the zoom
 * relative to the fitted size, and each new drawable or view size resets both the matrix and the
 * scale through fitCenter. Touch events go first to the scale detector, then to the drag handling.
 */
package com.dralavia.medichartconnect.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms by pinching, between MIN_SCALE and MAX_SCALE times its fitted size, and
 * moves the picture by dragging.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private final PointF mLast = new PointF();
    private ScaleGestureDetector mScaleDetector;
    /**
     * Zoom relative to the fitted picture, kept between 1 and 4; the fit scale itself lives only
     * in the matrix.
     */
    private float mScale = 1f;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so that mScale stays in range: at mScale 3 a factor of 2 is cut
                // to 4/3, giving 4; at mScale 1 a factor of 0.5 is raised to 1, so the picture
                // never shrinks below its fit.
                float factor = Math.max(MIN_SCALE / mScale, Math.min(detector.getScaleFactor(), MAX_SCALE / mScale));
                mScale *= factor;
                // Scaling about the pinch focus keeps the point between the fingers still.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    /** Starts the picture over at its fitted size: whole and centred in the view, as FIT_CENTER places it. */
    private void fitCenter() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        mMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mScale = 1f;
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLast.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only for a single finger outside a pinch, by the distance moved since the
                // last event.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLast.x, event.getY() - mLast.y);
                    setImageMatrix(mMatrix);
                }
                // Updated on every move, pinch included, so the first drag step after a pinch
                // starts from the current finger position instead of jumping.
                mLast.set(event.getX(), event.getY());
                break;
            default:
                break;
        }
        return true;
    }
}
