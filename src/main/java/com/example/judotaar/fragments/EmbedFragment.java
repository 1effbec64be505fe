/*
 * Builds the small image ad that JudotAd uses for MESSAGE_SMALL_IMG. A LinearLayout holds one
 * full-width ImageView with a black background, loaded from the Params image URL. A show is
 * reported as soon as the view is built, and a tap opens the ad link and reports a click, both
 * with type MESSAGE_SMALL_IMG. Unlike the center and full Fragments, it has no close button or
 * timer.
 */
package com.example.judotaar.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class EmbedFragment extends BaseFragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearLayout.setLayoutParams(layoutParams1);
        ImageView imageView = new ImageView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setLayoutParams(layoutParams);
        linearLayout.addView(imageView);
        // The listener reads params only when tapped. By then the assignment below has run, since
        // it happens before the view is returned.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterBrowser(params.getAdlink());
                JudotAd.getInstance().uploadShowCLick(getActivity(), params.getAdid(), ADTyp.MESSAGE_SMALL_IMG);
            }
        });
        params = (Params) getArguments().getSerializable("params");
        ImageLoader2.getInstance(getActivity()).load(params.getImgurl()).into(imageView);
        imageView.setLayoutParams(layoutParams);
        imageView.setVisibility(View.VISIBLE);
        // Reported as ADTyp.MESSAGE_SMALL_IMG (4) with the ad id, at view creation and not when
        // the image appears.
        JudotAd.getInstance().uploadShows(getActivity(), params.getAdid(), ADTyp.MESSAGE_SMALL_IMG);

        return linearLayout;
    }
}
