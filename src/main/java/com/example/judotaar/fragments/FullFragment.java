/*
 * Builds the full-screen ad that JudotAd uses for FULL_SCREEN. It sets the fullscreen flag on the
 * host window and fills it with a yellow RelativeLayout, the ad image and a transparent close
 * button at the top right that starts hidden. showView runs a background timer that reveals the
 * button and later closes the ad on its own. isexist, set to 1 in onCreateView and to 2 in
 * onDestroy, keeps that timer from acting after the Fragment is gone. A tap outside the button
 * reports a click and closes the ad; the button closes it without reporting.
 */
package com.example.judotaar.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.judotaar.ADTyp;
import com.example.judotaar.JudotAd;
import com.example.judotaar.Params;
import com.ak.android.charge.image.ImageLoader2;

public class FullFragment extends BaseFragment {

    private RelativeLayout rl;
    private Button button;
    /**
     * Holds 1 while the Fragment exists and 2 after onDestroy. The countdown thread checks it
     * before calling destroy() and ends once it is 2.
     */
    private volatile int isexist;

    @Nullable
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isexist = 1;
        // The flag is set on the host Activity's window, so the status bar is hidden for the whole
        // Activity, not just this view.
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        rl = new RelativeLayout(getActivity());
        rl.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rl.setBackgroundColor(Color.YELLOW);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        button=new Button(getActivity());
        button.setVisibility(View.GONE);
        // The button stays invisible even once shown, apart from its text, which the timer sets to
        // white.
        button.setBackgroundColor(Color.TRANSPARENT);
        rl.addView(button, lp);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing through the button reports nothing.
                destroy();
            }
        });
        // A click anywhere except the button opens the link, reports through uploadShowCLick, and
        // closes the ad.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterBrowser(params.getAdlink());
                JudotAd.getInstance().uploadShowCLick(getActivity(), params.getAdid(), ADTyp.FULL_SCREEN);

                destroy();
            }
        });
        // Set before the view is returned, so the listener above, which reads params at click
        // time, finds it filled.
        params = (Params) getArguments().getSerializable("params");
        ImageView imageView=new ImageView(getActivity());
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        ImageLoader2.getInstance(getActivity()).load(params.getImgurl()).into(imageView);
        imageView.setLayoutParams(layoutParams);
        imageView.setVisibility(View.VISIBLE);
        rl.addView(imageView);
        // The timer starts when the view is built, so its first UI update comes after about 3
        // ticks, not when the image appears.
        showView();
        return rl;
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showView() {
        // Timeline: passTime waits 3 s, then time counts from 5 down by one each second. destroy()
        // runs once time drops below 0, which is about 8 s after start, unless onDestroy has
        // already run; then the thread ends at its next second.
        new Thread(new Runnable() {
            // Trace: ticks 1 to 3 bring passTime from 3 to 0. From tick 3 on, time drops by one
            // per tick (5, 4, ..., 0, -1), and on tick 8 it goes below 0 and destroy() is called.
            int time = 5;
            int passTime = 3;

            @Override
            public void run() {
                try {
                    while (true) {
                        Thread.sleep(1000);
                        // Checked after each sleep, so the thread ends within about a second of
                        // onDestroy.
                        if (isexist != 1) {
                            break;
                        }
                        if (passTime > 0) {
                            passTime--;
                        }
                        if (passTime <= 0) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The text is set only on the update that reveals the button
                                    // and is not refreshed by later ticks.
                                    if (button.getVisibility() == View.GONE) {
                                        button.setVisibility(View.VISIBLE);
                                        button.setText("关闭(" + time + ")");
                                        button.setTextColor(Color.WHITE);
                                    }

                                }
                            });
                            time--;
                            if (time < 0 && isexist == 1) {
                                destroy();
                                break;
                            }

                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        // Keeps the countdown thread from calling destroy() on a Fragment that is already gone,
        // and ends it.
        isexist = 2;
        super.onDestroy();
    }
}
