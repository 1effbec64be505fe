/*
 * Builds the centered ad that JudotAd uses for MESSAGE_BIG_IMG. A full-size RelativeLayout holds a
 * centered box half the screen tall, filled by the ad image, with a close button at its top right
 * that starts hidden. A show is reported as soon as the view is built. A tap on the box opens the
 * ad link, reports a click and closes the ad; the button only closes it. A background Countdown
 * updates the button once per second through the UI thread, reveals it and finally closes the ad.
 */
package com.example.judotaar.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.judotaar.ADTyp;
import com.example.judotaar.JudotAd;
import com.example.judotaar.Params;
import com.ak.android.charge.image.ImageLoader2;

public class CenterFragment extends BaseFragment {
    private Button button;

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /**
         * 获取屏幕尺寸（高度、宽度）
         */
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int screenHeigh = dm.heightPixels;
        /**
         * 创建视图声明高度和位置
         */
        RelativeLayout rlAll = new RelativeLayout(getActivity());
        rlAll.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout rlAd = new RelativeLayout(getActivity());
        // Half the screen height, e.g. 1920 / 2 = 960 px, centered vertically and horizontally in
        // rlAll.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeigh / 2);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlAll.addView(rlAd, lp);
        /**
         * 使用button关闭按钮来实现
         */
        button = new Button(getActivity());
        // This text is only visible once the countdown shows the button; by then the first tick
        // has already rewritten it.
        button.setText("关闭(15)");
        // Kept hidden until the countdown reaches 15, so the ad cannot be closed by the button
        // during the first 5 seconds.
        button.setVisibility(View.GONE);
        button.setTextSize(14);
        /**
         * button定位
         */
        button.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams lpButton = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        button.setBackgroundColor(Color.BLACK);
        rlAd.addView(button, lpButton);

        // The button handles its own taps, so this fires for taps on the box outside the button.
        rlAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterBrowser(params.getAdlink());
                // Both this click and the show below are reported with type ADTyp.FULL_SCREEN (7),
                // even though this Fragment is reached through ad type 5.
                JudotAd.getInstance().uploadShowCLick(getActivity(), params.getAdid(), ADTyp.FULL_SCREEN);

                destroy();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destroy();
            }
        });
        // Set before the view is returned, so the listeners above, which read params at click
        // time, find it filled.
        params = (Params) getArguments().getSerializable("params");

        ImageView imageView = new ImageView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageLoader2.getInstance(getActivity()).load(params.getImgurl()).into(imageView);
        imageView.setLayoutParams(layoutParams);
        imageView.setVisibility(View.VISIBLE);
        rlAd.addView(imageView);
        // The counter goes from 20 down by one each second on the UI thread. The button appears at
        // 15 (after 5 s), and destroy() runs once the counter drops below 0 (after 21 s). The thread
        // ends once the Fragment is removed.
        new Thread(new Countdown()).start();
        // Reported as soon as the view is built, whether or not the image has loaded.
        JudotAd.getInstance().uploadShows(getActivity(), params.getAdid(), ADTyp.FULL_SCREEN);

        return rlAll;

    }

    /**
     * overTime is read and changed only inside the runnable posted to the UI thread, so each tick
     * changes it once on that thread.
     */
    private class Countdown implements Runnable {
        int overTime = 20;

        @Override
        public void run() {

            while (isAdded()) {
                try {
                    Thread.sleep(1000);
                    // mActivity comes from BaseFragment; the UI change is posted because views may
                    // only be changed on the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            overTime--;
                            button.setText("关闭(" + overTime + ")");
                            if (overTime == 15) {
                                button.setVisibility(View.VISIBLE);
                            }
                            if (overTime < 0) {
                                destroy();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
