/*
 * Builds the banner view that JudotAd places at the top of the content root. A vertical
 * LinearLayout holds a dark RelativeLayout one seventh of the screen tall, which holds an
 * ImageView loaded from the Params image URL. Tapping the area opens the ad link and reports a
 * click with type BANNER. Unlike the center and embed Fragments, it reports no show.
 */
package com.example.judotaar.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.judotaar.ADTyp;
import com.example.judotaar.JudotAd;
import com.example.judotaar.Params;
import com.ak.android.charge.image.ImageLoader2;

public class BannerFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //获取屏幕尺寸（高度、宽度）
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The height comes from the display metrics rather than the container, e.g. 1920 px screen
        // height / 7 = 274 px for the banner strip after integer division.
        int screenHeigh = dm.heightPixels;

        LinearLayout layout = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.setLayoutParams(layoutParams1);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout guanggao_relativeLayout = new RelativeLayout(getActivity());
        guanggao_relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeigh / 7));
        guanggao_relativeLayout.setBackgroundColor(Color.parseColor("#111111"));//设置背景为黑色
        layout.addView(guanggao_relativeLayout);
        // params is set before the view is returned, so the click listener below, which reads it
        // at click time, finds it filled.
        params = (Params) getArguments().getSerializable("params");
        ImageView imageView = new ImageView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ImageLoader2.getInstance(getActivity()).load(params.getImgurl()).into(imageView);
        imageView.setLayoutParams(layoutParams);
        imageView.setVisibility(View.VISIBLE);
        guanggao_relativeLayout.addView(imageView);
        // The listener sits on the whole strip, so a tap anywhere in it, including on the image,
        // counts as a click.
        guanggao_relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterBrowser(params.getAdlink());
                // The click is reported as ADTyp.BANNER (2) together with the ad id from Params.
                JudotAd.getInstance().uploadShowCLick(getActivity(), params.getAdid(), ADTyp.BANNER);
            }
        });
        return layout;
    }
}
