/*
 * Start-page ad screen that asks the server which ad to show for the "start_page" place. It hands
 * off to one of three ad SDKs based on the first entry's type, and each SDK path finishes the
 * activity once its ad is closed, done or fails. A request failure, an unsuccessful response, an
 * empty list or an unknown type finishes the activity immediately. Back presses are ignored
 * throughout.
 */
package com.bralelio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.addam.library.api.AddamInterstitial;
import com.example.judotaar.ADTyp;
import com.example.judotaar.JudotAd;
import com.briberex.sdk.dsp.DspFailInto;
import com.briberex.sdk.dsp.dsp_out.InitialAdDsp;
import com.bralelio.R;
import com.bralelio.UrlCenter;
import com.bralelio.bean.StartAdInfo;
import com.bralelio.utils.JsonUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.mc.ra.a.IMcSuccessBack;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class StartAdActivity extends Activity {

    private final static String TAG = "StartAdActivity";

    /**
     * Container that the Judot and LC ads put their views into. It is cleared before the LC ad
     * loads and after the Judot ad succeeds.
     */
    private RelativeLayout mRlADContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        mRlADContent = (RelativeLayout) findViewById(R.id.rlStartAdContent);
        getAdType();
    }

    public void getAdType() {
        String url = UrlCenter.BASE_URL + "/ad/adList";
        GetRequest getRequest = OkGo.get(url);
        getRequest.params("place", "start_page");
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                boolean success = JsonUtil.getBoolean(s, "success");
                if (success) {
                    String data = JsonUtil.getString(s, "data");
                    ArrayList<StartAdInfo> list = JsonUtil.getBeanList(data, StartAdInfo.class);
                    StartAdInfo info = new StartAdInfo();
                    // Only the first entry of the list is used. String.valueOf turns a null type
                    // into "null", which keeps the string switch from throwing, so an unmatched
                    // type keeps index -1 and reaches the default branch, which finishes the
                    // activity.
                    if (list.size() > 0) {
                        info = list.get(0);
                        String adType = info.getAdType();
                        int type = -1;
                        switch (String.valueOf(adType)) {
                            case "sdk_tameng":
                                type = 0;
                                break;
                            case "sdk_judot":
                                type = 1;
                                break;
                            case "sdk_lc":
                                type = 2;
                                break;
                        }
                        switch (type) {
                            case 0:
                                startDM();
                                break;
                            case 1:
                                startJudot();
                                break;
                            case 2:
                                startLC();
                                break;
                            default:
                                finish();
                                break;
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                finish();
            }
        });

    }

    private void startDM() {
        AddamInterstitial ad = new AddamInterstitial(AddamInterstitial.Size.Full);
        ad.setCallback(new AddamInterstitial.Callback() {
            @Override
            public void interstitialLoadComplete(final AddamInterstitial ad, int errorCode) {
                // Shows the interstitial only when loading reported error code 0 and the ad is
                // ready; otherwise the screen closes. Closing the shown ad also finishes the
                // activity.
                if (errorCode == 0 && ad.isReady()) {
                    ad.show();
                } else {
                    finish();
                }
            }

            @Override
            public void interstitialDidSelected(AddamInterstitial ad) {
            }

            @Override
            public void interstitialDidClosed(AddamInterstitial ad) {
                finish();
            }
        });
        ad.load();
    }

    private void startJudot() {
        // Requests a full-screen ad view. OnLoadAd inserts that view into the container, OnSuccess
        // or onError ends the screen, and clicks are ignored.
        JudotAd.getInstance().getView(this, ADTyp.FULL_SCREEN, true, new IMcSuccessBack() {
            @Override
            public void OnSuccess(String str) {
                mRlADContent.removeAllViews();
                finish();
            }

            @Override
            public void onError(String str) {
                finish();
            }

            @Override
            public void OnLoadAd(View view) {
                mRlADContent.addView(view);
            }

            @Override
            public void onClick(String str) {
            }
        });
    }

    private void startLC() {
        // Clears any earlier view before the LC ad view, built with this container and listener,
        // is loaded and added. Dismissal or failure finishes the activity, while ready, click and
        // show events are only logged.
        mRlADContent.removeAllViews();

        InitialAdDsp.InitialAdDspListener initialAdDspListener = new InitialAdDsp.InitialAdDspListener() {
            @Override
            public void onAdsDismissed() {
                super.onAdsDismissed();
                finish();
                Log.d(TAG, "LC onAdsDismissed --->> ");
            }

            @Override
            public void onAdReady() {
                Log.d(TAG, "LC onAdReady --->> ");
            }

            @Override
            public void onAdFailed(DspFailInto dspFailInto) {
                Log.d(TAG, "LC onAdFailed --->> ");
                finish();
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                Log.d(TAG, "LC onAdClick --->> ");
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                Log.d(TAG, "LC onAdShow --->> ");
            }
        };
        InitialAdDsp initialAdDsp = new InitialAdDsp(this, mRlADContent, initialAdDspListener);
        initialAdDsp.loadInitial("YOUR_LC_AD_SLOT_ID");
        mRlADContent.addView(initialAdDsp);
    }

    @Override
    public void onBackPressed() {
        // Back is disabled while the start ad is showing.
    }
}
