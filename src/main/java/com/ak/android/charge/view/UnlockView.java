/*
 * A RelativeLayout that lets the user drag a text view sideways inside a bottom layout, and
 * signals an injected Handler with message 1 once the text's right edge passes two thirds of the
 * screen width. The down point is recorded in dispatchTouchEvent, and the layout takes over the
 * gesture after more than six move events. Each move stores an offset from the down X and redraws,
 * and onDraw turns that offset into the text's left margin. A release short of the threshold
 * starts a runnable on the handler that steps the offset back to zero. Without setHandler neither
 * the unlock message nor the snap-back happens.
 */
package com.ak.android.charge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.android.charge.util.ResourceHelper;

public class UnlockView extends RelativeLayout {
    /**
     * Receives the unlock message and runs the snap-back runnable; recycle sets it to null.
     */
    private Handler handler;

    public UnlockView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default, and onDraw is where the drag offset is applied.
        this.setWillNotDraw(false);
    }

    public UnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
    }

    public UnlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setWillNotDraw(false);
    }

    /**
     * Resource entry names, resolved to ids at runtime through ResourceHelper.
     */
    private final String bottomLayoutIdName = "ak_rl_bottom";
    private final String unlockTextIdName = "ak_tv_unlock";

    private RelativeLayout bottomLayout;
    private TextView unlockText;

    /**
     * True while the snap-back runs; it blocks interception and makes onTouchEvent decline new
     * down events.
     */
    private boolean dragging = false;
    private int downX;
    private int downY;

    /**
     * Move events seen by onInterceptTouchEvent since the last down; reset at each down.
     */
    private int interceptCount;
    private final int interceptThreshold = 6;

    private int dragOffset;
    /**
     * Last requested margin before clamping, so an unchanged value skips the remove and re-add.
     */
    private int lastLeftMargin;
    private Rect hitRect;
    private RelativeLayout.LayoutParams textLayoutParams;

    private final int snapDelayMs = 1;
    /**
     * Snap-back moves 50 px per step, one step posted every 1 ms.
     */
    private final int slideThreshold = 50;

    /**
     * Steps the offset toward zero by 50 px per run, then snaps to 0 once within ±50, e.g. 120 →
     * 70 → 20 → 0, redrawing each time.
     */
    private Runnable snapBackRunnable = new Runnable() {
        public final void run() {
            UnlockView.this.dragging = true;
            if (UnlockView.this.dragOffset <= slideThreshold && UnlockView.this.dragOffset >= -slideThreshold) {
                UnlockView.this.dragOffset = 0;
                UnlockView.this.invalidate();
                UnlockView.this.dragging = false;
            } else {
                if (UnlockView.this.dragOffset > slideThreshold) {
                    UnlockView.this.dragOffset -= slideThreshold;
                } else if (UnlockView.this.dragOffset < -slideThreshold) {
                    UnlockView.this.dragOffset += slideThreshold;
                }
                UnlockView.this.invalidate();
                // Reposts itself only while a handler is set, so recycle stops the loop.
                if (UnlockView.this.handler != null) {
                    UnlockView.this.handler.postDelayed(this, snapDelayMs);
                }
            }

        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.bottomLayout = (RelativeLayout)this.findViewById(ResourceHelper.getResourceId(this.getContext(), bottomLayoutIdName, "id"));
        this.unlockText = (TextView)this.findViewById(ResourceHelper.getResourceId(this.getContext(), unlockTextIdName, "id"));
        // Filled at the first touch, once the text is laid out. Its left edge is the base margin
        // that every drag offset is added to.
        this.hitRect = new Rect();
        // The same params object is reused for every re-add in setLeftMargin.
        this.textLayoutParams = (RelativeLayout.LayoutParams)this.unlockText.getLayoutParams();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recorded at dispatch so the down point is kept even when a child consumes the down
        // event.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            this.interceptCount = 0;
            this.downX = (int)event.getX();
            this.downY = (int)event.getY();
            // Captured once, at the first touch, when the text is laid out; its left edge stays
            // the base for all later offsets.
            if (this.hitRect.isEmpty()) {
                this.unlockText.getHitRect(this.hitRect);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // On the 7th move the layout intercepts, so children get a cancel and the rest of the
        // gesture comes to onTouchEvent.
        if(!this.dragging && event.getAction() == MotionEvent.ACTION_MOVE) {
            ++this.interceptCount;
            if(this.interceptCount > interceptThreshold)
                return true;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = true;
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false declines the whole gesture while a snap-back is running.
                if (this.dragging) {
                    ret = false;
                }
                break;

            case MotionEvent.ACTION_UP:
                // falls through to ACTION_CANCEL

            case MotionEvent.ACTION_CANCEL:
                // Past the threshold the text stays put; the check itself sends the unlock
                // message.
                if (!this.isPastUnlockThreshold() && this.dragOffset != 0) {
                    this.postSnapBack();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the previous move, e.g. down at 100 and finger
                // at 260 gives 160.
                this.dragOffset = (int)(event.getX() - (float)this.downX);
                this.invalidate();
                break;

            default:
                ret = super.onTouchEvent(event);
        }

        return ret;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // downX of 0 means no touch has been recorded yet; once past the threshold the text stops
        // following the finger.
        if (this.downX != 0 && !this.isPastUnlockThreshold()) {
            this.applyDragOffset();
        }
    }

    private void applyDragOffset() {
        // E.g. a captured left edge of 40 and an offset of 160 give a margin of 200.
        int leftMargin = this.hitRect.left + this.dragOffset;
        this.setLeftMargin(leftMargin);
    }

    /**
     * Set the left margin of the unlock text view
     * @param leftMargin left margin
     */
    private void setLeftMargin(int leftMargin) {
        if (leftMargin != this.lastLeftMargin) {
            this.textLayoutParams.leftMargin = leftMargin;
            if (leftMargin < 0) {
                this.textLayoutParams.leftMargin = 0;
            }

            // A view can have only one parent, so it is detached before being re-added to
            // bottomLayout with the new margin.
            ViewGroup v = (ViewGroup)this.unlockText.getParent();
            if (v != null) {
                v.removeView(this.unlockText);
            }

            bottomLayout.addView(this.unlockText, this.textLayoutParams);
            this.lastLeftMargin = leftMargin;
        }
    }

    /**
     * Post the slide-back runnable with a 1 ms delay
     */
    private void postSnapBack() {
        if (this.dragOffset != 0 && this.handler != null) {
            this.handler.postDelayed(this.snapBackRunnable, snapDelayMs);
        }
    }

    private boolean isPastUnlockThreshold() {
        // E.g. on a 1080 px wide screen the threshold is 360, and unlock happens when margin plus
        // text width exceeds 720. Each call made while past it sends message 1 again.
        int threshold = this.getContext().getResources().getDisplayMetrics().widthPixels / 3;
        if (this.textLayoutParams.leftMargin + this.unlockText.getWidth() > 2 * threshold) {
            if (this.handler != null) {
                this.handler.sendEmptyMessage(1);
            }
            return true;
        }

        return false;
    }

    /**
     * Inject handler for unlock event
     * @param handler the handler to handle unlock message
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Recycle resources: removes pending callbacks and messages and drops the handler.
     */
    public void recycle() {
        if (this.handler != null) {
            // Passing null removes every pending callback and message on that handler, including a
            // queued snap-back.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }
}
