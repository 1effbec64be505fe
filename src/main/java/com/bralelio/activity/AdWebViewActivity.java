/*
 * Shows an ad page in a web view and runs a reading timer that can earn the user coins. onCreate
 * reads the ad id, user id and token from the intent, then requests the user's guide settings;
 * every outcome of that request goes on to fetch the ad details, whose link is loaded into the web
 * view. When the first page finishes loading, a background thread counts elapsed milliseconds and
 * posts progress to a main-thread Handler. The Handler swaps the coin icon, pauses the count at
 * 25% and 70% to show tips, and reports the read to the server at the end. Scrolling, a new page
 * title, the tip buttons and delayed tasks clear the pause flag that the thread polls.
 */
package com.bralelio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralelio.R;
import com.bralelio.UrlCenter;
import com.bralelio.bean.AdDetailsInfo;
import com.bralelio.bean.UserGuideInfo;
import com.bralelio.utils.HandlerUtil;
import com.bralelio.utils.JsonUtil;
import com.bralelio.utils.StringUtil;
import com.bralelio.view.ScrollWebView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;

import okhttp3.Call;
import okhttp3.Response;

public class AdWebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = "AdWebViewActivity";

    public static final String KEY_ID = "keyId";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_TOKEN = "token";

    /**
     * Extra milliseconds added to the required reading time when the guide's second-click flag is
     * "T". For example, a guide time of 10 then needs 13000 ms instead of 10000.
     */
    public static final int TWO_TIME = 3000;

    private LinearLayout mBackView;
    private TextView mTitleView;
    private ScrollWebView mWebView;
    private ConstraintLayout clGuide;
    private ImageView ivAdWebGold;
    private TextView tvAdWebGoldTips;
    private TextView tvAdWebKnow;
    private TextView tvAdWebToast;
    private String mAdId;
    private String mUserId;
    private String mToken;
    private int mTwoClickTime;

    /**
     * Loop condition for mGoldThread. It is volatile because the worker reads it while the main
     * thread writes it in onPageFinished, the handler and onDestroy; the worker also clears it
     * itself when it posts the end message.
     */
    private volatile boolean isThreadFlag = true;
    /**
     * Pause flag. While true, the worker loop keeps spinning without sleeping or adding to mTime,
     * so progress freezes until a scroll, a title, a tap or a delayed task sets it back to false.
     */
    private volatile boolean isStopThread = false;
    private boolean isUserLogin = false;
    /**
     * Cleared when the guide request fails or returns success false, which keeps onPageFinished
     * from starting any guide or timer.
     */
    private boolean isGetGold = true;
    /**
     * One-shot guard, so only the first onPageFinished decides whether to show the guide or start
     * the timer; later pages and redirects are ignored.
     */
    private boolean isLoadGoldFlag = true;
    /**
     * Set in onDestroy. The worker loop and handleMessage both check it, so no view update or read
     * report starts from them after the activity is destroyed.
     */
    private boolean isFinshFlag = false;
    /**
     * isTwoTipsFlag and isOneTipsFlag are set once progress passes 70% and 25%, so each
     * threshold's work runs only once. The click, scroll and title handlers read them to tell
     * which pause is active.
     */
    private boolean isTwoTipsFlag;
    private boolean isOneTipsFlag;

    /**
     * Milliseconds counted so far, written only by the worker thread in steps of 1000 per tick.
     */
    private int mTime;

    private UserGuideInfo mUserGuideInfo;
    private AdDetailsInfo mAdDetailsInfo;

    /**
     * Message codes the worker posts to mHandler. GOLD_LOADING carries the percentage in a Bundle
     * under the GOLD_LOADING_PROGRESS key.
     */
    private final static int GOLD_LOADING_END = 1;
    private final static int GOLD_LOADING = 2;
    private final static String GOLD_LOADING_PROGRESS = "progress";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
        initData();
        initListener();
    }

    protected void initView() {
        mWebView = (ScrollWebView) findViewById(R.id.webView);
        mBackView = (LinearLayout) findViewById(R.id.llToolbarBack);
        mTitleView = (TextView) findViewById(R.id.toolbarTitle);
        clGuide = (ConstraintLayout) findViewById(R.id.clAdWebGuide);
        ivAdWebGold = (ImageView) findViewById(R.id.ivAdWebGold);
        tvAdWebGoldTips = (TextView) findViewById(R.id.tvAdWebGoldTips);
        tvAdWebKnow = (TextView) findViewById(R.id.tvAdWebKnow);
        tvAdWebToast = (TextView) findViewById(R.id.tvAdWebToast);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript, DOM storage and the app cache are enabled so that ad landing pages relying
        // on scripts and local storage can run. LOAD_DEFAULT uses the cache under normal HTTP
        // cache rules.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The guide and timer start only when the user is logged in, the guide request
                // succeeded and it returned data. Experience users first see the guide overlay and
                // start the timer by tapping it, while new and old users start counting at once;
                // any other user type gets nothing.
                if (isLoadGoldFlag) {
                    isLoadGoldFlag = false;
                    if (isUserLogin && isGetGold && mUserGuideInfo != null) {
                        switch (mUserGuideInfo.getUserType()) {
                            case "experienceUser":
                                clGuide.setVisibility(View.VISIBLE);
                                break;
                            case "newUser":
                            case "oldUser":
                                ivAdWebGold.setVisibility(View.VISIBLE);
                                isThreadFlag = true;
                                mGoldThread.start();
                                break;
                        }
                    }
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // After the second tip, a page reporting a title, for example after following a
                // link inside the ad, resumes the paused count.
                if (isTwoTipsFlag) {
                    isStopThread = false;
                }
                Log.d(TAG, " setWebChromeClient --->>>  " + title);
            }
        });
        mWebView.setOnWebViewScrollChangeListener(new ScrollWebView.OnWebViewScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Scrolling resumes a count paused by the first tip, but only before the second
                // tip and only once the tip text is hidden, so a scroll cannot skip a visible tip.
                if (isStopThread && isOneTipsFlag && !isTwoTipsFlag && tvAdWebGoldTips.getVisibility() == View.GONE) {
                    isStopThread = false;
                }
            }

            @Override
            public void onScrollTop(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrollEnd(int l, int t, int oldl, int oldt) {
            }
        });
    }

    private void initData() {
        // Missing extras leave these fields null. They are sent as the token header and the
        // userId/adId parameters of every request.
        mAdId = getIntent().getStringExtra(KEY_ID);
        mUserId = getIntent().getStringExtra(KEY_USER_ID);
        mToken = getIntent().getStringExtra(KEY_TOKEN);
        getUserGuide();
    }

    protected void initListener() {
        clGuide.setOnClickListener(this);
        tvAdWebKnow.setOnClickListener(this);
        mBackView.setOnClickListener(this);
    }

    private void getDetailsData() {
        // Fetches the ad's title and landing link. The page load it triggers is what fires
        // onPageFinished and so starts the reward flow; on failure or an unsuccessful response no
        // page is loaded.
        String url = UrlCenter.BASE_URL + "/cntAdMgrController/adDetail";
        GetRequest getRequest = OkGo.get(url);
        getRequest.headers("token", mToken);
        getRequest.params("userId", mUserId);
        getRequest.params("adId", mAdId);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                boolean success = JsonUtil.getBoolean(s, "success");
                if (success) {
                    String data = JsonUtil.getString(s, "data");
                    mAdDetailsInfo = JsonUtil.getBean(data, AdDetailsInfo.class);
                    if (mAdDetailsInfo != null) {
                        mTitleView.setText(mAdDetailsInfo.getAdTitle());
                        mWebView.loadUrl(mAdDetailsInfo.getJumpLink());
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    private void getUserGuide() {
        // Fetches the per-user guide settings: user type, login flag, required time and tips.
        // Every outcome continues with getDetailsData, so the ad page loads even when this request
        // fails; a failure only disables the reward.
        String url = UrlCenter.BASE_URL + "/cntAdMgrController/userGuide";
        GetRequest getRequest = OkGo.get(url);
        getRequest.headers("token", mToken);
        getRequest.params("userId", mUserId);
        getRequest.params("adId", mAdId);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                boolean success = JsonUtil.getBoolean(s, "success");
                if (success) {
                    String data = JsonUtil.getString(s, "data");
                    mUserGuideInfo = JsonUtil.getBean(data, UserGuideInfo.class);
                    if (mUserGuideInfo != null) {
                        // Login and second-click are "T"/"F" strings. mTwoClickTime is assigned
                        // after getDetailsData is called, but it is still ready in time, because
                        // the timer only starts after the details response has loaded a page.
                        isUserLogin = "T".equals(mUserGuideInfo.getUserIsLogin());
                        getDetailsData();
                        mTwoClickTime = "T".equals(mUserGuideInfo.getSecondClickFlag()) ? TWO_TIME : 0;
                    } else {
                        getDetailsData();
                    }
                } else {
                    isGetGold = false;
                    getDetailsData();
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                isGetGold = false;
                getDetailsData();
            }
        });
    }

    private void getGoldSuccess() {
        // Reports that the ad was read once the timer ends. A successful response with an empty
        // msg counts as the award; a non-empty msg or a failure shows nothing.
        String url = UrlCenter.BASE_URL + "/cntAdMgrController/readAd";
        GetRequest getRequest = OkGo.get(url);
        getRequest.headers("token", mToken);
        getRequest.params("adId", mAdId);
        getRequest.params("userId", mUserId);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                boolean success = JsonUtil.getBoolean(s, "success");
                if (success) {
                    String msg = JsonUtil.getString(s, "msg");
                    if (StringUtil.isEmpty(msg)) {
                        // Shows the awarded coin amount with the full coin icon. The toast appears
                        // 1500 ms later and hides again 2500 ms after that.
                        tvAdWebToast.setText(mAdDetailsInfo.getAwardCoin() + "");
                        ivAdWebGold.setBackgroundResource(R.drawable.icon_gold_100);
                        HandlerUtil.delayedTask(new HandlerUtil.HandlerCallback() {
                            @Override
                            public void onRun() {
                                tvAdWebToast.setVisibility(View.VISIBLE);
                                HandlerUtil.delayedTask(new HandlerUtil.HandlerCallback() {
                                    @Override
                                    public void onRun() {
                                        tvAdWebToast.setVisibility(View.GONE);
                                    }
                                }, 2500);
                            }
                        }, 1500);

                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llToolbarBack:
                finish();
                break;

            // Tapping the guide overlay starts the timer only before either tip has appeared.
            // After that the overlay holds tips, and this branch does nothing.
            case R.id.clAdWebGuide:
                if (!isOneTipsFlag && !isTwoTipsFlag) {
                    clGuide.setVisibility(View.GONE);
                    ivAdWebGold.setVisibility(View.VISIBLE);
                    isStopThread = false;
                    mGoldThread.start();
                }
                break;

            case R.id.tvAdWebKnow:
                // Dismissing the second tip resumes counting only when no second click is required
                // ("F"); with "T" the count stays paused until a new page title arrives.
                // Dismissing the first tip does not resume the count; a later scroll does.
                if (isTwoTipsFlag && "F".equals(mUserGuideInfo.getSecondClickFlag())) {
                    isStopThread = false;
                }
                setTipsVisible(false);
                clGuide.setVisibility(View.GONE);
                break;
        }
    }

    private void setTipsVisible(boolean isShow) {
        if (isShow) {
            tvAdWebKnow.setVisibility(View.VISIBLE);
            tvAdWebGoldTips.setVisibility(View.VISIBLE);
        } else {
            tvAdWebKnow.setVisibility(View.GONE);
            tvAdWebGoldTips.setVisibility(View.GONE);
        }
    }

    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and can touch views on behalf of the worker thread. Messages that arrive after onDestroy are
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinshFlag) {
                switch (msg.what) {
                    case GOLD_LOADING_END:
                        // With a second-click requirement the read report waits an extra 1000 ms;
                        // otherwise it is sent at once.
                        isThreadFlag = false;
                        if ("T".equals(mUserGuideInfo.getSecondClickFlag())) {
                            HandlerUtil.delayedTask(new HandlerUtil.HandlerCallback() {
                                @Override
                                public void onRun() {
                                    getGoldSuccess();
                                }
                            }, 1000);
                        } else {
                            getGoldSuccess();
                        }
                        break;

                    case GOLD_LOADING:
                        if (mUserGuideInfo != null) {
                            double progress = msg.getData().getDouble(GOLD_LOADING_PROGRESS);
                            // Picks the coin icon in 10% steps. For example, 30.77% maps to
                            // icon_gold_30, and anything below 10% maps to icon_gold_0.
                            if (progress >= 90) {
                                ivAdWebGold.setBackgroundResource(R.drawable.icon_gold_90);
                            } else if (progress >= 80) {
                                ivAdWebGold.setBackgroundResource(R.drawable.icon_gold_80);
                            } else if (progress >= 70) {
                                ivAdWebGold.setBackgroundResource(R.drawable.icon_gold_70);
                            } else if (progress >= 60) {
                                ivAdWebGold.setBackgroundResource(R.drawable.icon_gold_60);
                            } else if (progress >= 50) {
                                ivAdWebGold.setBackgroundResource(R.drawable.icon_gold_50);
                            } else if (progress >= 40) {
                                ivAdWebGold.setBackgroundResource(R.drawable.icon_gold_40);
                            } else if (progress >= 30) {
                                ivAdWebGold.setBackgroundResource(R.drawable.icon_gold_30);
                            } else if (progress >= 20) {
                                ivAdWebGold.setBackgroundResource(R.drawable.icon_gold_20);
                            } else if (progress >= 10) {
                                ivAdWebGold.setBackgroundResource(R.drawable.icon_gold_10);
                            } else {
                                ivAdWebGold.setBackgroundResource(R.drawable.icon_gold_0);
                            }
                            // First tip at 25%. It pauses the count for every user type, but only
                            // experience users see tip text; for other users the pause lasts until
                            // something clears the flag, such as a scroll.
                            if (progress >= 25 && !isOneTipsFlag) {
                                isStopThread = true;
                                if ("experienceUser".equals(mUserGuideInfo.getUserType())) {
                                    clGuide.removeAllViews();
                                    clGuide.setVisibility(View.VISIBLE);
                                    tvAdWebGoldTips.setText(mUserGuideInfo.getTip());
                                    clGuide.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    setTipsVisible(true);
                                }
                                isOneTipsFlag = true;
                            }
                            // Second tip at 70%. It pauses only when a second click is required,
                            // and experience and new users are then shown the fail tip and paused
                            // regardless. New users get no dismiss button; after 3000 ms the tip
                            // hides and counting resumes unless the second-click flag is "T".
                            if (progress >= 70 && !isTwoTipsFlag) {
                                if ("T".equals(mUserGuideInfo.getSecondClickFlag())) {
                                    isStopThread = true;
                                }
                                isTwoTipsFlag = true;
                                if (mUserGuideInfo.getUserType().equals("experienceUser") || mUserGuideInfo.getUserType().equals("newUser")) {
                                    clGuide.removeAllViews();
                                    clGuide.setVisibility(View.VISIBLE);
                                    tvAdWebGoldTips.setText(mUserGuideInfo.getFailTip());
                                    clGuide.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    setTipsVisible(true);
                                    isStopThread = true;
                                    if ("newUser".equals(mUserGuideInfo.getUserType())) {
                                        tvAdWebKnow.setVisibility(View.GONE);
                                        HandlerUtil.delayedTask(new HandlerUtil.HandlerCallback() {
                                            @Override
                                            public void onRun() {
                                                clGuide.setVisibility(View.GONE);
                                                if ("T".equals(mUserGuideInfo.getSecondClickFlag())) {
                                                    isStopThread = true;
                                                } else {
                                                    isStopThread = false;
                                                }
                                                setTipsVisible(false);
                                            }
                                        }, 3000);
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        }
    };

    // Ticks once per second and reports the reading progress until the required time is reached.
    private Thread mGoldThread = new Thread(new Runnable() {
        // Each tick sleeps 1000 ms, adds it to mTime and posts the percentage of getTime() * 1000
        // + mTwoClickTime. With a time of 10 and flag "T" the total is 13000 ms: the fourth tick
        // posts about 30.77%, and the thirteenth reaches 13000 and posts GOLD_LOADING_END.
        @Override
        public void run() {
            int timeNum = 1000;
            while (isThreadFlag) {
                if (isStopThread) {
                    continue;
                }
                try {
                    // The thread exits for good when the guide data is missing, the activity is
                    // destroyed, or the required time is zero or less. An interrupt only skips
                    // that tick, and the loop keeps going.
                    if (mUserGuideInfo != null && !isFinshFlag && mUserGuideInfo.getTime() > 0) {
                        Thread.sleep(timeNum);
                        mTime = mTime + timeNum;
                        Message message = Message.obtain();

                        if (mTime >= mUserGuideInfo.getTime() * 1000 + mTwoClickTime) {
                            message.what = GOLD_LOADING_END;
                            // Cleared here as well, so the loop ends right after posting the final
                            // message instead of waiting for the handler.
                            isThreadFlag = false;
                        } else {
                            double progress = (double) mTime / (mUserGuideInfo.getTime() * 1000 + mTwoClickTime) * 100;
                            message.what = GOLD_LOADING;
                            Bundle bundle = new Bundle();
                            bundle.putDouble(GOLD_LOADING_PROGRESS, progress);
                            message.setData(bundle);
                        }
                        mHandler.sendMessage(message);
                    } else {
                        return;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                }
            }
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the worker loop and makes mHandler drop any messages still queued.
        isFinshFlag = true;
        isThreadFlag = false;
    }
}
