/*
 * Shows one native ad card on the charge screen, inflated from layout and id resources looked up
 * by name, and keeps it hidden until an ad arrives. loadAds creates a loader once and requests
 * ads. The loader calls back onAdLoadSuccess, which takes the first ad, fades and slides the card
 * in, tells ChargeActivity the ad is shown, fills the image, text and button fields from the ad's
 * content, and wires the clicks. Tapping the card or the button forwards a click to the ad.
 * Tapping close notifies the ad and ChargeActivity, hides the card and calls destroy, which
 * releases the loader and drops the ad.
 */
package com.ak.android.charge.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.android.charge.ChargeActivity;
import com.ak.android.charge.image.ImageLoader2;
import com.ak.android.charge.util.ResourceHelper;
import com.ak.android.engine.nav.NativeAd;
import com.ak.android.engine.nav.NativeAdLoaderListener;
import com.ak.android.engine.navbase.NativeAdLoader;
import com.ak.android.shell.AKAD;

import java.util.ArrayList;

/**
 * Passes itself as the NativeAdLoaderListener in loadAds, so the loader reports results through
 * the two callbacks below.
 */
public class ChargeAdContentView extends RelativeLayout implements NativeAdLoaderListener {

	private ImageView logoView;
	private TextView titleView;
	private TextView descView;
	private Button actionButton;
	private ImageView contentImageView;
	private RelativeLayout closeButton;

	private static final String LAYOUT_RES = "ak_layout_chargead";
	private static final String CLOSE_BUTTON_RES = "ak_rl_chargead_adclose";
	private static final String LOGO_RES = "ak_iv_chargead_logo";
	private static final String TITLE_RES = "ak_tv_chargead_title";
	private static final String DESC_RES = "ak_tv_chargead_desc";
	private static final String ACTION_BUTTON_RES = "ak_btn_chargead";
	private static final String CONTENT_IMAGE_RES = "ak_iv_chargead_content";

	private NativeAdLoader adLoader;
	/**
	 * Set by the first loadAds call that has a non-null activity and never replaced afterwards; it
	 * is passed to onAdClick, so it is null if no activity was ever given.
	 */
	Activity activity;
	NativeAd nativeAd;

	public ChargeAdContentView(Context context) {
		super(context);
		initViews();
	}

	public ChargeAdContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ChargeAdContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		// Resources are resolved by name at runtime, so the names in these constants must match
		// the layout and ids in the resources.
		int layoutId = ResourceHelper.getResourceId(getContext(), LAYOUT_RES, "layout");
		View layout = View.inflate(getContext(), layoutId, this);

		int closeId = ResourceHelper.getResourceId(getContext(), CLOSE_BUTTON_RES, "id");
		closeButton = (RelativeLayout) layout.findViewById(closeId);

		int logoId = ResourceHelper.getResourceId(getContext(), LOGO_RES, "id");
		logoView = (ImageView) layout.findViewById(logoId);

		int titleId = ResourceHelper.getResourceId(getContext(), TITLE_RES, "id");
		titleView = (TextView) layout.findViewById(titleId);

		int descId = ResourceHelper.getResourceId(getContext(), DESC_RES, "id");
		descView = (TextView) layout.findViewById(descId);

		int btnId = ResourceHelper.getResourceId(getContext(), ACTION_BUTTON_RES, "id");
		actionButton = (Button) layout.findViewById(btnId);

		int contentImgId = ResourceHelper.getResourceId(getContext(), CONTENT_IMAGE_RES, "id");
		contentImageView = (ImageView) layout.findViewById(contentImgId);

		// Stays hidden until onAdLoadSuccess, so a failed or missing load never shows an empty
		// card.
		setVisibility(GONE);
	}

	public void loadAds(Activity activity, String configId) {
		// Only the first non-null activity is kept.
		if (this.activity == null && activity != null) {
			this.activity = activity;
		}
		// The loader is built once, with the first configId; later calls reuse it and ignore their
		// configId until destroy clears it.
		if (adLoader == null) {
			Context ctx = this.activity == null ? getContext() : this.activity;
			adLoader = AKAD.getNativeAdLoader(ctx, configId, this);
		}
		if (adLoader != null) {
			adLoader.loadAds();
		}
	}

	@Override
	public void onAdLoadSuccess(ArrayList<NativeAd> ads) {
		// Only the first ad is used, so the list must hold at least one.
		nativeAd = ads.get(0);

		setVisibility(VISIBLE);
		// Passing false lets each animation keep its own interpolator: alpha rises linearly from 0
		// to 1 while the card moves up from 300 px below with an overshoot, both over 500 ms.
		AnimationSet animSet = new AnimationSet(false);
		AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
		alpha.setDuration(500L);
		alpha.setInterpolator(new LinearInterpolator());
		TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, 300.0F, 0.0F);
		translate.setDuration(500L);
		translate.setInterpolator(new OvershootInterpolator());
		animSet.addAnimation(alpha);
		animSet.addAnimation(translate);
		startAnimation(animSet);

		// The pending flag is cleared before binding, so it is cleared even if the binding below
		// fails.
		ChargeActivity.adPending = false;
		ChargeActivity.onAdShown();

		// An exception while binding is swallowed and leaves the later fields unset, but the
		// listeners after this block are still attached.
		try {
			if (nativeAd != null) {
				nativeAd.onAdShowed(this);
				String contentImg = nativeAd.getContent().optString("contentimg", "");
				String logo = nativeAd.getContent().optString("logo", "");
				if (!TextUtils.isEmpty(contentImg)) {
					ImageLoader2.getInstance(getContext()).load(contentImg).into(contentImageView);
				}
				if (!TextUtils.isEmpty(logo)) {
					ImageLoader2.getInstance(getContext()).load(logo).into(logoView);
				}
				String title = nativeAd.getContent().optString("title", "");
				String desc = nativeAd.getContent().optString("desc", "");
				titleView.setText(title);
				descView.setText(desc);

				String btnText = "";
				if (nativeAd != null) {
					btnText = nativeAd.getContent().optString("btntext", "");
					// For action type 1, app status codes 1, 2, 3 and 6 replace btntext with the
					// downloading, paused, install and open labels; any other status keeps
					// btntext.
					if (nativeAd.getActionType() == 1) {
						switch (nativeAd.getAPPStatus()) {
						case 1:
							btnText = "正在下载";
							break;
						case 2:
							btnText = "下载暂停";
							break;
						case 3:
							btnText = "立即安装";
							break;
						case 6:
							btnText = "立即打开";
							break;
						}
					}
				}
				actionButton.setText(btnText);
			}
		} catch (Exception e) {
		}

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nativeAd != null) {
					nativeAd.onAdClick(activity, v);
				}
			}
		});
		// Returning true consumes the long press, so it does not also fire the click that reports
		// to the ad.
		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nativeAd != null) {
					nativeAd.onAdClick(activity, v);
				}
			}
		});
		// Acts only while an ad is held; destroy clears the ad, so a second tap does nothing.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nativeAd != null) {
					nativeAd.onAdClosed();
					setVisibility(GONE);
					ChargeActivity.adPending = false;
					ChargeActivity.onAdClosed();
					destroy();
				}
			}
		});
	}

	/**
	 * Nothing happens on failure: the card stays hidden and ChargeActivity is not told.
	 */
	@Override
	public void onAdLoadFailed(int errCode, String errMsg) {
	}

	/** 显示广告内容（带平移+透明度动画） */
	private void showWithAnimation() {
		// Uses the same fade-in and slide-up as onAdLoadSuccess: 500 ms, with the card moving from
		// 300 px below.
		setVisibility(VISIBLE);
		AnimationSet animSet = new AnimationSet(false);
		AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
		alpha.setDuration(500L);
		alpha.setInterpolator(new LinearInterpolator());
		TranslateAnimation translate = new TranslateAnimation(0.0F, 0.0F, 300.0F, 0.0F);
		translate.setDuration(500L);
		translate.setInterpolator(new OvershootInterpolator());
		animSet.addAnimation(alpha);
		animSet.addAnimation(translate);
		startAnimation(animSet);
	}

	/** 给视图和按钮绑定点击事件 */
	private void bindClickListeners() {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nativeAd != null) {
					nativeAd.onAdClick(activity, v);
				}
			}
		});
		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nativeAd != null) {
					nativeAd.onAdClick(activity, v);
				}
			}
		});
		// Handles close the same way as onAdLoadSuccess: notify the ad, hide, clear the pending
		// flag, tell ChargeActivity, then release.
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nativeAd != null) {
					nativeAd.onAdClosed();
					setVisibility(GONE);
					ChargeActivity.adPending = false;
					ChargeActivity.onAdClosed();
					destroy();
				}
			}
		});
	}

	/** 绑定广告内容（图片、标题、描述、按钮文案） */
	private void bindAdContent() {
		// Binds the content the same way as onAdLoadSuccess, including onAdShowed, and swallows
		// any exception.
		try {
			if (nativeAd != null) {
				nativeAd.onAdShowed(this);
				String contentImg = nativeAd.getContent().optString("contentimg", "");
				String logo = nativeAd.getContent().optString("logo", "");
				if (!TextUtils.isEmpty(contentImg)) {
					ImageLoader2.getInstance(getContext()).load(contentImg).into(contentImageView);
				}
				if (!TextUtils.isEmpty(logo)) {
					ImageLoader2.getInstance(getContext()).load(logo).into(logoView);
				}
				String title = nativeAd.getContent().optString("title", "");
				String desc = nativeAd.getContent().optString("desc", "");
				titleView.setText(title);
				descView.setText(desc);
				String btnText = "";
				if (nativeAd != null) {
					btnText = nativeAd.getContent().optString("btntext", "");
					if (nativeAd.getActionType() == 1) {
						switch (nativeAd.getAPPStatus()) {
						case 1:
							btnText = "正在下载";
							break;
						case 2:
							btnText = "下载暂停";
							break;
						case 3:
							btnText = "立即安装";
							break;
						case 6:
							btnText = "立即打开";
							break;
						}
					}
				}
				actionButton.setText(btnText);
			}
		} catch (Exception e) {
		}
	}

	/** 根据广告状态计算按钮文字 */
	private String getButtonText() {
		// Starts from btntext in the ad content, or stays empty without an ad; for action type 1,
		// status codes 1, 2, 3 and 6 override it as in onAdLoadSuccess.
		String btnText = "";
		if (nativeAd != null) {
			btnText = nativeAd.getContent().optString("btntext", "");
			if (nativeAd.getActionType() == 1) {
				switch (nativeAd.getAPPStatus()) {
				case 1:
					btnText = "正在下载";
					break;
				case 2:
					btnText = "下载暂停";
					break;
				case 3:
					btnText = "立即安装";
					break;
				case 6:
					btnText = "立即打开";
					break;
				}
			}
		}
		return btnText;
	}

	/**
	 * A second call changes nothing because both fields are already null; a later loadAds builds a
	 * fresh loader.
	 */
	public void destroy() {
		if (adLoader != null) {
			adLoader.destroy();
			adLoader = null;
		}
		nativeAd = null;
	}
}
