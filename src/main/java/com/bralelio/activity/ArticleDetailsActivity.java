/*
 * Shows one article in a WebView header above a list of recommended items mixed with ads, and
 * reports reading progress to the server for a possible coin reward. The article request fills
 * mArticleAdInfo, queues the recommendation's SDK ad types in mAdTypeList, and getADType fetches
 * them one at a time; a separate NativeAdDsp load runs in parallel from startup. Two flags,
 * isLoadSdkFlag and isLoadLcFlag, make formatAdData build the list only after both paths finish,
 * whichever ends last. Opening the full text and then scrolling starts a once-per-second heartbeat
 * thread, and userBehavior sends readMore, slideMore, heartBeat and leave events until a heartbeat
 * reports success. The share buttons post a share record, build a share URL from the server
 * domain, and pass a bitmap and text to ArticleDetailModule.handler.
 */
package com.bralelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.addam.library.api.AddamNative;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.judotaar.ADTyp;
import com.example.judotaar.JudotAd;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.briberex.sdk.NativeSize;
import com.briberex.sdk.dsp.DspFailInto;
import com.briberex.sdk.dsp.dsp_out.AdDspInfo;
import com.briberex.sdk.dsp.dsp_out.NativeAdDsp;
import com.bralelio.AdDetailModule;
import com.bralelio.ArticleDetailModule;
import com.bralelio.R;
import com.bralelio.UrlCenter;
import com.bralelio.adapter.ArticleAdapter;
import com.bralelio.bean.AdInfo;
import com.bralelio.bean.ArticleAdInfo;
import com.bralelio.bean.ReadInfo;
import com.bralelio.utils.BitmapUtil;
import com.bralelio.utils.ClickUtil;
import com.bralelio.utils.CreateActivityManage;
import com.bralelio.utils.DisplayUtil;
import com.bralelio.utils.GetDeviceid;
import com.bralelio.utils.HandlerUtil;
import com.bralelio.utils.HtmlUtil;
import com.bralelio.utils.JsonUtil;
import com.bralelio.utils.SpUtil;
import com.bralelio.utils.StringUtil;
import com.bralelio.view.CustomLinearLayoutManager;
import com.bralelio.view.ScrollWebView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.mc.ra.a.IMcSuccessBack;
import com.theweflex.react.WeChatUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ArticleDetailsActivity extends Activity implements View.OnClickListener {
    public static final String KEY_CREATE = "articleActivity";
    public static final String KEY_ID = "articleId";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_ID = "mUserId";

    private static final String TAG = "ArticleDetailsActivity";
    private ImageView ivBack, ivShareFriends, ivShareWeChat, ivFullIcon;
    private TextView toolbarTitle, tvTitle, tvSource, tvFullText, tvLine
            , tvGuideTips, tvGuideKnow, tvRecommend
            , tvShareAmount, tvArticleToast;
    private ScrollWebView webView;
    private ConstraintLayout clGuide;
    private CustomLinearLayoutManager mLineLayoutManager;
    private RecyclerView mRecycler;
    private ArticleAdapter mAdapter;
    private View headerView, viewHeaderLine;
    private String mId, mToken, mUserId, serverDomain;
    /**
     * Queue of SDK ad types still to fetch, in recommendation-list order; getADType consumes it
     * from the head.
     */
    private List<String> mAdTypeList = new ArrayList<>();
    /**
     * Pools of loaded ads; formatAdData takes from the head of each pool once per matching slot
     * and removes what it takes, so each ad is shown at most once.
     */
    private List<AddamNative.AddamNativeContent> mDMContentList = new ArrayList<>();
    private List<View> mJudotContentList = new ArrayList<>();
    /**
     * Both NativeAdDsp lists are replaced by the lists the SDK callbacks pass in, not appended to.
     */
    private List<AdDspInfo> mLCContentList = new ArrayList<>();
    private List<View> mLCContentViewList = new ArrayList<>();
    private ArticleAdInfo mArticleAdInfo;
    private AddamNative mNativeAd;
    /**
     * isLoadLcFlag marks NativeAdDsp as finished (ready or failed), isLoadSdkFlag marks the
     * mAdTypeList chain as drained, isLoadViewFlag makes the list get built once, isReadMoreFlag
     * and isSlideFlag gate the heartbeat start, isClickFlag blocks item taps and the share and
     * back buttons while the guide is shown, and isGoldFlag stops all further reporting after a
     * reward.
     */
    private boolean isLoadLcFlag = false, isLoadSdkFlag = false, isLoadViewFlag = false, isReadMoreFlag = false
            , isSlideFlag = false, isClickFlag = true, isGoldFlag = false;
    /**
     * Volatile because the heartbeat thread reads it while UI code and network callbacks write it.
     */
    private volatile boolean isThreadFlag = false;

    /**
     * Seconds elapsed since the heartbeat thread started; only that thread increments it.
     */
    private int mTime = 0;

    private Thread mThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // The loop runs until a successful heartbeat response or onDestroy clears
            // isThreadFlag; the check happens only after each sleep, so up to one more tick can
            // run.
            while (isThreadFlag) {
                try {
                    Thread.sleep(1000);
                    ++mTime;
                    // Heartbeats start near the server's read time: with getReadTime() of 10,
                    // ticks 1 to 7 send nothing and from tick 8 on a heartBeat request goes out
                    // every second until one succeeds.
                    if (mArticleAdInfo != null && mTime >= mArticleAdInfo.getReadTime() - 2) {
                        userBehavior(UrlCenter.BASE_URL + "/content/heartBeat");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before initView looks up views, and initView must finish before
        // initData, because the network callbacks write to those views.
        setContentView(R.layout.activity_article_details);
        CreateActivityManage.getInstance().createSingleActivity(KEY_CREATE, this, 10);
        initView();
        initData();
        initListener();
    }

    public void initView() {
        // The header holds the WebView, title, source line and guide overlay, so the article
        // scrolls as the first row of the RecyclerView rather than in a separate container.
        headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.header, null, false);
        webView = headerView.findViewById(R.id.wvArticleHeaderDetails);
        tvTitle = headerView.findViewById(R.id.tvArticleHeaderTitle);
        tvSource = headerView.findViewById(R.id.tvArticleHeaderSource);
        tvFullText = headerView.findViewById(R.id.tvArticleHeaderFull);
        ivFullIcon = headerView.findViewById(R.id.ivArticleHeaderFull);
        tvLine = headerView.findViewById(R.id.tvArticleRedLine);
        clGuide = headerView.findViewById(R.id.clArticleHeaderGuide);
        tvGuideTips = headerView.findViewById(R.id.tvArticleHeaderGuideTips);
        tvGuideKnow = headerView.findViewById(R.id.tvArticleHeaderGuideKnow);
        tvRecommend = headerView.findViewById(R.id.tvArticleRecommend);
        viewHeaderLine = headerView.findViewById(R.id.viewHeaderLine);
        // Views below come from the activity layout, not from the header.
        mRecycler = findViewById(R.id.rlArticleLike);
        tvShareAmount = findViewById(R.id.tvArticleShareAmount);
        ivShareFriends = findViewById(R.id.ivArticleShareFriends);
        ivShareWeChat = findViewById(R.id.ivArticleShareWeChat);
        tvArticleToast = findViewById(R.id.tvArticleToast);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        ivBack = findViewById(R.id.toolbarBack);

        // Starts the WebView at a fixed, random height so only part of the article shows until the
        // full-text control expands it.
        setWebViewHeight();
        toolbarTitle.setText("文章详情");

        SpannableString span = new SpannableString(getString(R.string.article_tips));
        // Spans cover character indices 2 through 5 of the tip string (end index 6 is exclusive),
        // giving that range a #333333 colour and a 15dp absolute size; a shorter string would make
        // setSpan throw.
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(DisplayUtil.dip2px(getApplicationContext(), 15)), 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGuideTips.setText(span);

        // The custom manager is kept in a field because scrolling is switched off and on through
        // it when the guide is shown or dismissed.
        mLineLayoutManager = new CustomLinearLayoutManager(getApplicationContext());
        mRecycler.setLayoutManager(mLineLayoutManager);

        WebSettings webSettings = webView.getSettings();//Webview设置
        // Font size is converted from 15dp to pixels before it is passed in.
        webSettings.setDefaultFontSize(DisplayUtil.dip2px(getApplicationContext(), 15));
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSupportZoom(false);
        // Adapter starts with no data; formatAdData later supplies the mixed list of articles and
        // ad objects.
        mAdapter = new ArticleAdapter(R.layout.article_banner_list_item, null);
        mAdapter.setHeaderView(headerView);
        mRecycler.setAdapter(mAdapter);
    }

    public void initData() {
        // Extra names are literal strings equal to KEY_ID, KEY_TOKEN and KEY_USER_ID, which the
        // item click handler uses when it opens another article.
        mId = getIntent().getStringExtra("articleId");
        mToken = getIntent().getStringExtra("token");
        mUserId = getIntent().getStringExtra("mUserId");
        // NativeAdDsp loading starts first so it runs in parallel with the article request;
        // formatAdData waits for both.
        getLCAdData();
        getData();
        // serverDomain is fetched ahead of time because createShareRecord needs it to build share
        // links.
        getServerDomain();
    }

    public void initListener() {
        mAdapter.setOnItemClickListener(new ArticleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ArticleAdInfo.RecArticleInfo artInfo, int position) {
                // Taps on recommendations are ignored while the first-read guide is showing.
                if (isClickFlag) {
                    // Types other than "ad_self" and "article", including the SDK ad entries, open
                    // nothing from here.
                    switch (artInfo.getArtType()) {
                        case "ad_self":
                            startActivity(new Intent(ArticleDetailsActivity.this, AdWebViewActivity.class)
                                    .putExtra("keyId", artInfo.getId())
                                    .putExtra("userId", mUserId)
                                    .putExtra("token", mToken)
                            );
                            break;
                        case "article":
                            // Opens a fresh instance of this activity for the recommended article,
                            // forwarding the same user id and token.
                            startActivity(new Intent(ArticleDetailsActivity.this, ArticleDetailsActivity.class)
                                    .putExtra(KEY_ID, artInfo.getId())
                                    .putExtra(KEY_USER_ID, mUserId)
                                    .putExtra(KEY_TOKEN, mToken)
                            );
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires on the first scroll-state change after the full text was opened;
                // isSlideFlag makes this block run once, which matters because a Thread can only
                // be started a single time.
                if (isReadMoreFlag && !isSlideFlag) {
                    userBehavior(UrlCenter.BASE_URL + "/content/slideMore");
                    isSlideFlag = true;
                    // isThreadFlag must be true before start(), or the run loop exits at once.
                    isThreadFlag = true;
                    mThread.start();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // All five clickable controls share onClick, which tells them apart by view id.
        ivShareFriends.setOnClickListener(this);
        ivShareWeChat.setOnClickListener(this);
        tvFullText.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvGuideKnow.setOnClickListener(this);
    }

    private void setWebViewHeight() {
        // nextInt(80) returns 0 to 79, so the height is 260 to 339 dp before conversion to pixels.
        int webViewHeight = new Random().nextInt(80) + 260;
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.height = DisplayUtil.dip2px(getApplicationContext(), webViewHeight);
        webView.setLayoutParams(params);
    }

    private void getServerDomain() {
        OkGo.get(UrlCenter.BASE_URL + "/baDoMainAppController/getDefaltBaDoMain")
                .headers(KEY_TOKEN, mToken).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // On a response without success, or on error, serverDomain stays as it was, and
                // createShareRecord retries the fetch on the next share tap.
                if (JsonUtil.getBoolean(s, "success")) {
                    String dataStr = JsonUtil.getString(s, "data");
                    serverDomain = JsonUtil.getString(dataStr, "bdName");
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    private void getData() {
        // Visit counter is read, stored plus one, and the old value is sent: a stored 4 is sent as
        // visitTime 4 and saved as 5.
        int visitNumber = SpUtil.getIntValue(getApplicationContext(), "fileNameAdOrder", "keyAdOrder");
        SpUtil.setIntValue(getApplicationContext(), "fileNameAdOrder", "keyAdOrder", visitNumber + 1);
        OkGo.get(UrlCenter.BASE_URL + "/content/articleDetail").headers(KEY_TOKEN, mToken)
                .params("id", mId)
                .params("visitTime", visitNumber)
                .params("device_id", GetDeviceid.id(this))
                .execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (JsonUtil.getBoolean(s, "success")) {
                    String dataStr = JsonUtil.getString(s, "data");
                    // The parsed bean replaces mArticleAdInfo, which userBehavior, the heartbeat
                    // thread, formatAdData and sharing all read afterwards.
                    mArticleAdInfo = JsonUtil.getBean(dataStr, ArticleAdInfo.class);
                    if (mArticleAdInfo != null) {
                        // A "T" tip flag locks taps and both scroll paths and shows the guide;
                        // only tvGuideKnow or tvFullText in onClick undo this.
                        if (mArticleAdInfo.getShowTip().equals("T")) {
                            isClickFlag = false;
                            webView.setScrollFlag(false);
                            mLineLayoutManager.setScrollEnabled(false);
                            clGuide.setVisibility(View.VISIBLE);
                        }
                        tvTitle.setText(mArticleAdInfo.getArticle().getTitle());
                        tvSource.setText(String.format(getString(R.string.article_source)
                                , mArticleAdInfo.getArticle().getSource(), formatDate(mArticleAdInfo.getArticle().getDateCreated())));
                        // The article body goes through HtmlUtil.getNewContent and is loaded as
                        // inline HTML with a null base URL.
                        webView.loadDataWithBaseURL(null, HtmlUtil.getNewContent(mArticleAdInfo.getArticle().getContent()), "text/html", "utf-8", null);
                        // The share reward is cast to int before display, dropping any fraction:
                        // 12.7 shows as 12.
                        tvShareAmount.setText((int) mArticleAdInfo.getArticle().getShareAmount() + "金币");
                        // With no recommendations the heading and divider lines are hidden and
                        // getADType is never called, so the adapter keeps no rows besides the
                        // header.
                        if (mArticleAdInfo.getRecArticleList().size() == 0) {
                            tvRecommend.setVisibility(View.GONE);
                            tvLine.setVisibility(View.GONE);
                            viewHeaderLine.setVisibility(View.GONE);
                        } else {
                            for (ArticleAdInfo.RecArticleInfo artInfo : mArticleAdInfo.getRecArticleList()) {
                                // Only these three SDK types are queued for fetching; every other
                                // type is either copied straight into the list or handled in
                                // formatAdData.
                                switch (artInfo.getArtType()) {
                                    case "ad_sdk_judot":
                                    case "ad_sdk_tameng":
                                    case "ad_sdk_briberex":
                                        mAdTypeList.add(artInfo.getArtType());
                                        break;
                                    default:
                                }
                            }
                            // Starts the sequential ad chain; each SDK callback calls getADType
                            // again for the next queued type.
                            getADType();
                        }
                    } else {
                        tvRecommend.setVisibility(View.GONE);
                        tvLine.setVisibility(View.GONE);
                        viewHeaderLine.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    private void formatAdData() {
        // Runs only with article data and only once; a return from inside the loop leaves
        // isLoadViewFlag false so a later call can try again.
        if (mArticleAdInfo != null && !isLoadViewFlag) {
            List<Object> articleAdList = new ArrayList<>();
            for (int i = 0; i < mArticleAdInfo.getRecArticleList().size(); i++) {
                // Slots are walked in server order; each ad slot takes the head of its pool, and
                // an ad slot with an empty pool is dropped: for [article A, judot, article B,
                // tameng] with one Judot view and no tameng content the result is [A, view, B].
                switch (mArticleAdInfo.getRecArticleList().get(i).getArtType()) {
                    case "ad_sdk_judot":
                        if (mJudotContentList.size() > 0) {
                            articleAdList.add(mJudotContentList.get(0));
                            mJudotContentList.remove(0);
                        }
                        break;
                    case "ad_sdk_briberex":
                        // Parsed NativeAdDsp items are used before view items, which are wrapped
                        // in AdInfo for the adapter.
                        if (mLCContentList.size() > 0) {
                            articleAdList.add(mLCContentList.get(0));
                            mLCContentList.remove(0);
                        } else if (mLCContentViewList.size() > 0) {
                            articleAdList.add(new AdInfo(mLCContentViewList.get(0)));
                            mLCContentViewList.remove(0);
                        } else if (isLoadLcFlag) {
                            break;
                        } else {
                            return;
                        }
                        break;
                    case "ad_sdk_tameng":
                        if (mDMContentList.size() > 0) {
                            articleAdList.add(mDMContentList.get(0));
                            mDMContentList.remove(0);
                        }
                        break;
                    default:
                        articleAdList.add(mArticleAdInfo.getRecArticleList().get(i));
                        break;
                }
            }
            // Set before handing data to the adapter so that a later callback from either loading
            // path cannot build the list again.
            isLoadViewFlag = true;
            mAdapter.setNewData(articleAdList);
        }
    }

    public void getDMData() {
        mNativeAd = new AddamNative(this, AddamNative.AddamNativeStyle.Manual);
        mNativeAd.requestReadyContent(new AddamNative.ContentLoadingCallback() {
            @Override
            public void addamNativeDidPreparedAd(AddamNative ad_native, AddamNative.AddamNativeContent content, int state_code) {
                // Content with a title equal to one already pooled is dropped, so duplicates by
                // title never reach the list.
                if (content != null) {
                    boolean isRepeatFlag = false;
                    for (AddamNative.AddamNativeContent dmContent : mDMContentList) {
                        if (dmContent.getTitle().equals(content.getTitle())) {
                            isRepeatFlag = true;
                        }
                    }
                    if (!isRepeatFlag) {
                        mDMContentList.add(content);
                    }
                }
                // Called whether or not content arrived, so a failed or empty load still advances
                // the queue.
                getADType();
            }
        });
    }

    private void getJudotAdData() {
        JudotAd.getInstance().getView(this, ADTyp.MESSAGE_BIG_IMG, false, new IMcSuccessBack() {
            @Override
            public void OnSuccess(String JudotAdinfo) {
            }

            @Override
            public void onClick(String s) {
            }

            // Success and error both call getADType, so a Judot failure does not stall the
            // remaining queue.
            @Override
            public void OnLoadAd(View view) {
                if (view != null) {
                    mJudotContentList.add(view);
                }
                getADType();
            }

            @Override
            public void onError(String s) {
                getADType();
            }
        });
    }

    private void getLCAdData() {
        NativeAdDsp nativeAdDsp = new NativeAdDsp(this
                , new NativeSize(340, 480)
                , new NativeAdDsp.NativeAdDspListener() {

            @Override
            public void onNativeReady(List<AdDspInfo> lists) {
                // Each NativeAdDsp outcome, ready, view-ready or failed, marks the load finished
                // and builds the list if the SDK chain has already drained; otherwise getADType
                // builds it later.
                mLCContentList = lists;
                isLoadLcFlag = true;
                if (isLoadSdkFlag) {
                    formatAdData();
                }
            }

            @Override
            public void onNativeViewReady(List<View> lists) {
                mLCContentViewList = lists;
                isLoadLcFlag = true;
                if (isLoadSdkFlag) {
                    formatAdData();
                }
            }

            @Override
            public void onNativeViewClose() {
            }

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdFailed(DspFailInto dspFailInto) {
                isLoadLcFlag = true;
                if (isLoadSdkFlag) {
                    formatAdData();
                }
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {
                Log.d(TAG, "onAdClick ------ ");
            }

            @Override
            public void onAdShow(JSONObject jsonObject) {
                Log.d(TAG, "onAdShow ------ ");
            }
        });

        nativeAdDsp.loadNative("s0031001");
    }

    private void getADType() {
        // An empty queue means every SDK request has answered, so the SDK side is marked done and
        // the list is built if NativeAdDsp is done too.
        if (mAdTypeList.size() == 0) {
            isLoadSdkFlag = true;
            if (isLoadLcFlag) {
                formatAdData();
            }
        } else {
            switch (mAdTypeList.get(0)) {
                case "ad_sdk_360":
                    break;
                // NativeAdDsp ads are already loading from getLCAdData, so this type is dropped
                // and the next one is handled at once by recursion.
                case "ad_sdk_briberex":
                    mAdTypeList.remove(0);
                    getADType();
                    break;
                // The request starts before the head is removed; because the callback only calls
                // getADType after the removal, the next call sees the following type.
                case "ad_sdk_judot":
                    getJudotAdData();
                    mAdTypeList.remove(0);
                    break;
                case "ad_sdk_tameng":
                    getDMData();
                    mAdTypeList.remove(0);
                    break;
            }
        }
    }

    /**
     * Formats a millisecond timestamp as year-month-day in the device's default time zone.
     */
    private String formatDate(long timeMillis) {
        Date date = new Date(timeMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    @Override
    public void onClick(View v) {
        // The guide button and the full-text button both clear the guide and unlock taps and
        // scrolling; the full-text button also sends readMore, arms the heartbeat start and
        // expands the WebView.
        if (v.getId() == R.id.tvArticleHeaderGuideKnow) {
            isClickFlag = true;
            mLineLayoutManager.setScrollEnabled(true);
            webView.setScrollFlag(true);
            clGuide.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tvArticleHeaderFull) {
            isClickFlag = true;
            mLineLayoutManager.setScrollEnabled(true);
            webView.setScrollFlag(true);
            clGuide.setVisibility(View.GONE);
            userBehavior(UrlCenter.BASE_URL + "/content/readMore");
            isReadMoreFlag = true;
            tvFullText.setVisibility(View.GONE);
            ivFullIcon.setVisibility(View.GONE);
            // MATCH_PARENT height replaces the random height so the whole article is shown; new
            // params are created only if the view had none.
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
            }
            webView.setLayoutParams(params);
        }

        // Runs after the guide handling above, so a tap on the guide buttons unlocks isClickFlag
        // first; share and back taps made while the guide is showing fall through doing nothing.
        if (isClickFlag) {
            switch (v.getId()) {
                case R.id.ivArticleShareWeChat:
                    if (StringUtil.isEmpty(mUserId)) {
                        Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        // ClickUtil.isNotFastClick filters rapid repeat taps so one tap creates
                        // one share record.
                        if (ClickUtil.isNotFastClick()) {
                            // The WeChat icon shares as FRIEND with scene 0 and the other icon as
                            // TIMELINE with scene 1; the scene number is passed on unchanged to
                            // the share message.
                            createShareRecord(ShareWay.FRIEND, 0);
                        }
                    }
                    break;
                case R.id.ivArticleShareFriends:
                    if (StringUtil.isEmpty(mUserId)) {
                        Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
                    } else {
                        if (ClickUtil.isNotFastClick()) {
                            createShareRecord(ShareWay.TIMELINE, 1);
                        }
                    }
                    break;
                case R.id.toolbarBack:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reports a reading event only while the article allows coins (getIsCanGetCoin not "F"), has a
     * non-empty record token, and no reward has been received yet; after that every call,
     * including leave, sends nothing.
     */
    private void userBehavior(final String url) {
        if (mArticleAdInfo != null && !mArticleAdInfo.getIsCanGetCoin().equals("F")
                && !StringUtil.isEmpty(mArticleAdInfo.getRecordInfo()) && !isGoldFlag) {
            OkGo.get(url)
                    .headers(KEY_TOKEN, mToken)
                    .params("recordInfo", mArticleAdInfo.getRecordInfo())
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            // Only a successful heartBeat response is parsed; responses to
                            // readMore, slideMore and leave are just logged.
                            if (JsonUtil.getBoolean(s, "success") && url.equals(UrlCenter.BASE_URL + "/content/heartBeat")) {
                                ReadInfo info = JsonUtil.getBean(JsonUtil.getString(JsonUtil.getString(s, "data"), "readInfo"), ReadInfo.class);
                                if (info.isReadSuccess()) {
                                    tvArticleToast.setText(info.getAwardCoin() + "");
                                    tvArticleToast.setVisibility(View.VISIBLE);
                                    // The award label is hidden again after 2500 ms.
                                    HandlerUtil.delayedTask(new HandlerUtil.HandlerCallback() {
                                        @Override
                                        public void onRun() {
                                            tvArticleToast.setVisibility(View.GONE);
                                        }
                                    }, 2500);
                                }
                                // Any successful heartBeat stops the thread and blocks all later
                                // reports, whether or not the read itself succeeded.
                                isThreadFlag = false;
                                isGoldFlag = true;
                            }
                            Log.d(TAG, "userBehavior onSuccess --->>> " + s);
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        }
    }

    private void createShareRecord(final ShareWay shareWay, final int WXScene) {
        // Without a domain the tap only starts a fresh fetch and returns; the user has to tap
        // again once it has arrived.
        if (StringUtil.isEmpty(serverDomain)) {
            getServerDomain();
            return;
        }
        OkGo.post(UrlCenter.BASE_URL + "/content/article/shareRecord")
                .headers(KEY_TOKEN, mToken)
                .params("articleId", mId)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                if (JsonUtil.getBoolean(s, "success")) {
                    String dataStr = JsonUtil.getString(s, "data");
                    String shareId = JsonUtil.getString(dataStr, "shareId");
                    StringBuilder shareUrl = new StringBuilder();
                    // The link is the domain followed by the article, user and share ids: domain D
                    // with ids 42, 7 and abc gives D/share/article/42/7/abc.
                    shareUrl.append(serverDomain).append(String.format("/share/article/%s/%s/%s", mId, mUserId, shareId));
                    shareToWeChat(shareWay, shareUrl.toString(), WXScene);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }

    private void shareToWeChat(final ShareWay shareWay, final String shareUrl, final int WXScene) {
        // The share waits for the thumbnail to load as a bitmap; if it never loads, no message is
        // sent.
        Glide.with(getApplicationContext()).load(mArticleAdInfo.getArticle().getThumb()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                Bitmap bitmap = BitmapUtil.cutBitmap(resource);
                // Falls back to the uncropped bitmap when BitmapUtil.cutBitmap returns null; the
                // image is passed through a static field, not through the bundle.
                WeChatUtil.bitShare = bitmap != null ? bitmap : resource;
                // These four bundle keys are what the receiver of ArticleDetailModule.handler
                // gets, so renaming one changes what that receiver sees.
                bundle.putString("shareTitle", mArticleAdInfo.getArticle().getTitle());
                bundle.putString("shareUrl", shareUrl);
                bundle.putString("shareIntro", mArticleAdInfo.getArticle().getIntro());
                bundle.putInt("WXScene", WXScene);
                msg.setData(bundle);
                ArticleDetailModule.handler.sendMessage(msg);
            }
        });
    }

    /**
     * Share target chosen by the two share buttons and passed through createShareRecord to
     * shareToWeChat.
     */
    public enum ShareWay {
        FRIEND,
        TIMELINE
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the heartbeat loop after its current sleep; the leave event below is still subject
        // to the userBehavior checks.
        isThreadFlag = false;
        userBehavior(UrlCenter.BASE_URL + "/content/leave");
        // Clears the queue and ad pools; a callback that arrives later can still fill them again.
        mAdTypeList.clear();
        mJudotContentList.clear();
        mLCContentList.clear();
        mDMContentList.clear();
    }

    /**
     * Sends the named event with an empty map through AdDetailModule, passing null as the first
     * argument.
     */
    public void sendEvent(String eventName) {
        WritableMap event = Arguments.createMap();
        AdDetailModule.sendEvent(null, eventName, event);
    }

    @Override
    public void onBackPressed() {
        // finish() runs before the default back handling.
        finish();
        super.onBackPressed();
    }
}
