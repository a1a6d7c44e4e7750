/*
 * Keeps the crop frame in the bitmap's own pixel coordinates. It maps between those and view
 * coordinates with one uniform scale and a centring offset, both recomputed from the current view
 * size on every draw and every touch. onDraw applies the mapping to the canvas, and onTouchEvent
 * reverses it for the finger. On ACTION_DOWN the four booleans pick which edges the drag will
 * move, with all four meaning the whole frame. Each ACTION_MOVE then applies the change since the
 * last event, clamped to the bitmap. getCroppedBitmap rounds the frame and copies that region.
 */
package com.zallatix.photoedit.UtilsClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a photo fitted into the view with a crop frame over it, kept in the photo's pixels. A drag
 * that starts near a corner moves that corner; one that starts inside the frame moves the frame.
 */
public class NBGANCropView extends View {

    private static final float TOUCH_AREA_DP = 24;
    private Bitmap bitmap;
    private final RectF frame = new RectF();
    private final Paint framePaint = new Paint();
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the gesture.
     */
    private boolean left, top, right, bottom;
    /**
     * The previous touch, in bitmap pixels. It is updated after every event, including
     * ACTION_DOWN.
     */
    private float lastX, lastY;

    public NBGANCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
    }

    /** Shows the photo with the frame over all of it. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The frame starts on the whole bitmap, so Done without any drag returns the full picture.
        frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public Bitmap getCroppedBitmap() {
        Rect crop = new Rect();
        // Rounds each side to the nearest pixel, for example 10.4 to 200.6 becomes 10 to 201. The
        // clamps in onTouchEvent keep the rectangle inside the bitmap.
        frame.round(crop);
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    private float scale() {
        // The smaller ratio fits the whole photo. For example, a 1000x500 photo in a 500x500 view
        // gives min(0.5, 1) = 0.5, so it is drawn at 500x250.
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    private float offsetX() {
        // Centres the scaled photo horizontally; in the 500x500 example this gives (500 - 500) / 2
        // = 0.
        return (getWidth() - bitmap.getWidth() * scale()) / 2;
    }

    private float offsetY() {
        // In the same example, (500 - 250) / 2 = 125 px bars are left above and below the photo.
        return (getHeight() - bitmap.getHeight() * scale()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.translate(offsetX(), offsetY());
        canvas.scale(scale(), scale());
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The stroke is divided by the scale so it is still 2 screen pixels after the canvas
        // scaling.
        framePaint.setStrokeWidth(2 / scale());
        canvas.drawRect(frame, framePaint);
        // darken what the crop leaves out
        canvas.clipRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Clipping to the bitmap first means only photo pixels outside the frame are darkened, and
        // the bars around the photo are left as they are.
        canvas.clipRect(frame, Region.Op.DIFFERENCE);
        canvas.drawColor(0x99000000);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // the touch in the photo's pixels
        float x = (event.getX() - offsetX()) / scale();
        float y = (event.getY() - offsetY()) / scale();
        // The touch reach is 24 dp expressed in bitmap pixels. For example, density 2 at scale 0.5
        // gives 24 * 2 / 0.5 = 96 px.
        float reach = TOUCH_AREA_DP * getResources().getDisplayMetrics().density / scale();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                left = Math.abs(x - frame.left) < reach;
                right = Math.abs(x - frame.right) < reach;
                top = Math.abs(y - frame.top) < reach;
                bottom = Math.abs(y - frame.bottom) < reach;
                // A corner needs both a horizontal edge and a vertical edge within reach. A touch
                // near only the middle of one edge falls through to the inside test and moves the
                // whole frame.
                if (!(left || right) || !(top || bottom)) {
                    if (!frame.contains(x, y)) {
                        // Returning false on ACTION_DOWN means this view gets no further events of
                        // the gesture.
                        return false;
                    }
                    left = right = top = bottom = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                if (left && right && top && bottom) {
                    // The offset is clamped so the frame stays inside the bitmap. For example,
                    // with frame.left 10 and dx -30, the move becomes -10.
                    frame.offset(clamp(dx, -frame.left, bitmap.getWidth() - frame.right),
                            clamp(dy, -frame.top, bitmap.getHeight() - frame.bottom));
                } else {
                    // a corner never comes nearer than two touch areas to the opposite one
                    if (left) frame.left = clamp(frame.left + dx, 0, frame.right - 2 * reach);
                    // frame.left on this line already holds the value set just above it, so the
                    // minimum width is kept against the new edge.
                    if (right) frame.right = clamp(frame.right + dx, frame.left + 2 * reach, bitmap.getWidth());
                    if (top) frame.top = clamp(frame.top + dy, 0, frame.bottom - 2 * reach);
                    if (bottom) frame.bottom = clamp(frame.bottom + dy, frame.top + 2 * reach, bitmap.getHeight());
                }
                invalidate();
                break;
        }
        // Recording the touch on ACTION_DOWN makes the first move's delta start from the press
        // point.
        lastX = x;
        lastY = y;
        return true;
    }

    private static float clamp(float value, float min, float max) {
        // When min exceeds max, Math.max makes the result min.
        return Math.max(min, Math.min(max, value));
    }
}
