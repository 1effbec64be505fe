package com.bralelio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling (every change, the top, the end) and can be kept from scrolling by touch.
 */
public class ScrollWebView extends WebView {

    private OnWebViewScrollChangeListener mListener;
    private boolean mScrollFlag = true;

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnWebViewScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollTop(int l, int t, int oldl, int oldt);

        void onScrollEnd(int l, int t, int oldl, int oldt);
    }

    public void setOnWebViewScrollChangeListener(OnWebViewScrollChangeListener listener) {
        mListener = listener;
    }

    public void setScrollFlag(boolean scrollFlag) {
        mScrollFlag = scrollFlag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the flag is off a drag is swallowed; taps still reach the page.
        if (!mScrollFlag && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener == null) {
            return;
        }
        mListener.onScrollChanged(l, t, oldl, oldt);
        if (t == 0) {
            mListener.onScrollTop(l, t, oldl, oldt);
        } else if (getContentHeight() * getResources().getDisplayMetrics().density - (getHeight() + t) <= 1) {
            mListener.onScrollEnd(l, t, oldl, oldt);
        }
    }
}
