/*
 * Robolectric tests of ArticleDetailsActivity against the Stub server. UrlCenter, DspLoader and
 * UrlEncrypt are pointed at the server, and a ReactApplicationContext records the calls made to
 * JS. A page opens with an article id, token and user id. Row 0 of the recommended list is the
 * header, so the server's items and ads start at row 1. The tests check the texts and kinds of
 * rows, SDK ad views held one per row, reading coins, WeChat sharing with its click throttle, the
 * guide, a failed article and the cap on open pages.
 */
package com.bralelio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralelio.BralelioReactPackage;
import com.bralelio.R;
import com.addam.library.api.AddamNative;
import com.bralelio.UrlCenter;
import com.bralelio.adapter.ArticleAdapter;
import com.bralelio.bean.AdInfo;
import com.example.judotaar.ADTyp;
import com.example.judotaar.JudotAd;
import com.example.judotaar.services.UrlEncrypt;
import com.mc.ra.a.IMcSuccessBack;
import com.briberex.sdk.dsp.DspLoader;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.theweflex.react.WeChatUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import testsupport.Stub;

// Article 1001's thumbnail differs from the DSP ad's image: a Glide load still running when a test ends never
// completes, and a later load of the same image as a Bitmap would wait on it.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ArticleDetailsActivityTest {
    /**
     * Receives what the native modules send to JS. Tests read it from its jsCalls list.
     */
    private ReactApplicationContext js;

    @Before
    public void setUp() {
        UrlCenter.BASE_URL = Stub.server().base;
        DspLoader.BASE_URL = Stub.server().base;
        // All three base URLs are set, because the page's own requests, the DSP ads and the
        // JudotAd requests each read their own.
        UrlEncrypt.BASE_URL = Stub.server().base;
        js = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // Creating the package's native modules on this context is what makes the page's calls to
        // JS land in js.jsCalls.
        new BralelioReactPackage().createNativeModules(js);
    }

    /**
     * Builds and sets up the page directly. The article and the list arrive asynchronously, so
     * callers wait afterwards.
     */
    private static ArticleDetailsActivity open(String id, String token, String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivity.class)
                .putExtra(ArticleDetailsActivity.KEY_ID, id)
                .putExtra(ArticleDetailsActivity.KEY_TOKEN, token)
                .putExtra(ArticleDetailsActivity.KEY_USER_ID, userId);
        return Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
    }

    /** Article 1001 with its recommended list shown: the header and five rows. */
    private static ArticleDetailsActivity openLoaded(String token, String userId) {
        ArticleDetailsActivity page = open("1001", token, userId);
        RecyclerView list = page.findViewById(R.id.rlArticleLike);
        // Six items means the header plus five rows. The holder at position 5 must also exist,
        // meaning the last row is laid out, which the tall w400dp-h3000dp screen allows.
        Stub.await(() -> list.getAdapter().getItemCount() == 6 && list.findViewHolderForAdapterPosition(5) != null);
        return page;
    }

    /** Waits for the page's article answer: its title shows. */
    private static void awaitArticle(ArticleDetailsActivity page) {
        // The header title stays empty until the article answer has been bound.
        Stub.await(() -> !text(page.getWindow().getDecorView(), R.id.tvArticleHeaderTitle).isEmpty());
    }

    private static View row(ArticleDetailsActivity page, int position) {
        // The holder is null for a row that is not laid out, and this line then throws, so callers
        // wait first.
        return ((RecyclerView) page.findViewById(R.id.rlArticleLike)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheArticleAndTheListInTheServersOrderAndOpensRows() {
        ArticleDetailsActivity page = openLoaded("tok-reader", "u100");
        View root = page.getWindow().getDecorView();
        assertEquals("小区里的老槐树开花了", text(root, R.id.tvArticleHeaderTitle));
        assertTrue(text(root, R.id.tvArticleHeaderSource).startsWith("城市晚报"));
        assertEquals("8金币", text(root, R.id.tvArticleShareAmount));
        // The body is loaded with loadDataWithBaseURL, so the loaded HTML is checked for a word
        // from the article.
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.wvArticleHeaderDetails))
                .getLastLoadDataWithBaseURL().data.contains("老槐树"));

        // Rows 1 to 5 follow the server's order: an article, a self ad with its red-packet part, a
        // script row, a feed ad marked as an ad, and another article.
        assertEquals("地铁五号线南延段今日通车", text(row(page, 1), R.id.tvArticleItemTitle));
        assertEquals("转发赚5金币", text(row(page, 1), R.id.tvArticleItemReward));
        assertEquals("新用户领红包", text(row(page, 2), R.id.tvArticleItemTitle));
        assertEquals(View.VISIBLE, row(page, 2).findViewById(R.id.clArticleItemRed).getVisibility());
        assertEquals(View.VISIBLE, row(page, 3).findViewById(R.id.rlArticleItemWeb).getVisibility());
        assertEquals("信息流广告", text(row(page, 4), R.id.tvArticleItemTitle));
        assertEquals(View.VISIBLE, row(page, 4).findViewById(R.id.tvArticleItemAd).getVisibility());
        assertEquals("周末气温回升，适合出游", text(row(page, 5), R.id.tvArticleItemTitle));

        // An article row opens another article page with its id. A self-ad row opens
        // AdWebViewActivity with the ad id under "keyId".
        row(page, 1).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra(ArticleDetailsActivity.KEY_ID));
        row(page, 2).performClick();
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(AdWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ad-self-1", next.getStringExtra("keyId"));
    }

    @Test
    public void sdkAdRowsShowTheSdksOwnViews() {
        ArticleDetailsActivity page = open("1002", "tok-reader", "u100");
        List<Object> ads = new ArrayList<>();
        // Collects one JudotAd view and one Addam content object, adds an AdInfo wrapping a plain
        // TextView, and binds all three as rows 1 to 3.
        JudotAd.getInstance().getView(page, ADTyp.MESSAGE_BIG_IMG, false, new IMcSuccessBack() {
            public void OnSuccess(String s) { }
            public void onError(String s) { }
            public void OnLoadAd(View view) { ads.add(view); }
            public void onClick(String s) { }
        });
        new AddamNative(page, AddamNative.AddamNativeStyle.Manual).requestReadyContent((n, content, code) -> ads.add(content));
        // Both SDK answers come back asynchronously from the Stub server, so the test waits for
        // both.
        Stub.await(() -> ads.size() == 2);
        ads.add(new AdInfo(new TextView(page)));
        RecyclerView list = page.findViewById(R.id.rlArticleLike);
        ((ArticleAdapter) list.getAdapter()).setNewData(ads);
        Stub.await(() -> list.findViewHolderForAdapterPosition(3) != null);
        for (int i = 1; i <= 3; i++) {
            View row = row(page, i);
            // Addam content is drawn in the row's own views with its title. The JudotAd and AdInfo
            // views are instead placed as the single child of rlArticleView, with the content area
            // INVISIBLE.
            boolean addam = ads.get(i - 1) instanceof AddamNative.AddamNativeContent;
            assertEquals(addam ? "Addam 原生广告" : "", text(row, R.id.tvArticleItemTitle));
            assertEquals(addam ? 0 : 1, ((ViewGroup) row.findViewById(R.id.rlArticleView)).getChildCount());
            assertEquals(addam ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.clArticleItemContent).getVisibility());
        }
        // bound again with a new view first and the JudotAd view last: each row holds its own view alone
        TextView fresh = new TextView(page);
        ((ArticleAdapter) list.getAdapter()).setNewData(Arrays.asList(new AdInfo(fresh), ads.get(1), ads.get(0)));
        Stub.await(() -> list.findViewHolderForAdapterPosition(3) != null);
        // Each of rows 1 and 3 must hold exactly one child, its own view. The JudotAd view has to
        // leave row 1 and appear in row 3.
        for (int i : new int[]{1, 3}) {
            ViewGroup views = row(page, i).findViewById(R.id.rlArticleView);
            assertEquals(1, views.getChildCount());
            assertEquals(i == 1 ? fresh : ads.get(0), views.getChildAt(0));
        }
    }

    /** What each row of the built list shows: its title, "js" for a script row, "view" for an SDK's own view. */
    private static List<String> rows(ArticleDetailsActivity page) {
        RecyclerView list = page.findViewById(R.id.rlArticleLike);
        // Waits for more than the header and for the last row to be laid out.
        Stub.await(() -> list.getAdapter().getItemCount() > 1
                && list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) != null);
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            View row = row(page, i);
            // A visible rlArticleView means an SDK's own view and a visible rlArticleItemWeb a
            // script row. Any other row is named by its title.
            rows.add(row.findViewById(R.id.rlArticleView).getVisibility() == View.VISIBLE ? "view"
                    : row.findViewById(R.id.rlArticleItemWeb).getVisibility() == View.VISIBLE ? "js"
                    : text(row, R.id.tvArticleItemTitle));
        }
        return rows;
    }

    @Test
    public void theChainsSdkRowsAllShowInTheServersOrderWithOrWithoutAnAddamAd() {
        // With addam_native in the server's article ads, its row comes first. With it removed, the
        // other rows keep the same order.
        List<String> rest = Arrays.asList("地铁五号线南延段今日通车", "js", "view", "新用户领红包", "信息流广告", "周末气温回升，适合出游");
        List<String> all = new ArrayList<>(rest);
        all.add(0, "Addam 原生广告");
        assertEquals(all, rows(open("1004", "tok-reader", "u100")));
        JsonObject ads = Stub.server().data.getAsJsonObject("article").getAsJsonObject("ads");
        JsonElement addam = ads.remove("addam_native");
        try {
            assertEquals(rest, rows(open("1004", "tok-reader", "u100")));
        } finally {
            ads.add("addam_native", addam);
        }
    }

    @Test
    public void readingPastTheReadingTimeAwardsTheCoinsInTheToast() {
        ArticleDetailsActivity page = openLoaded("tok-reader", "u100");
        // Opens the full text and scrolls the list by 300 px. The toast must then show the 10
        // coins awarded.
        page.findViewById(R.id.tvArticleHeaderFull).performClick();
        ((RecyclerView) page.findViewById(R.id.rlArticleLike)).smoothScrollBy(0, 300);
        TextView toast = page.findViewById(R.id.tvArticleToast);
        Stub.await(() -> toast.getVisibility() == View.VISIBLE);
        assertEquals("10", toast.getText().toString());
    }

    @Test
    public void shareToFriendHandsTheMessageToJs() {
        ArticleDetailsActivity page = openLoaded("tok-reader", "u100");
        pause(1100); // another test's share click a moment ago would make this one a fast click
        page.findViewById(R.id.ivArticleShareWeChat).performClick();
        // Two clicks in quick succession: only the first may reach JS, which the count after 500
        // ms confirms.
        page.findViewById(R.id.ivArticleShareWeChat).performClick();
        Stub.await(() -> !js.jsCalls.isEmpty());
        List<Object> call = js.jsCalls.get(0);
        // In a recorded call, element 2 is the JS method name and element 3 its message map.
        assertEquals("shareToWeChat", call.get(2));
        Map<?, ?> message = (Map<?, ?>) call.get(3);
        assertEquals("小区里的老槐树开花了", message.get("shareTitle"));
        assertEquals("满树白花，香了整条街。", message.get("shareIntro"));
        // The share URL is the share domain, then the article id and user id, then "s" followed by
        // digits.
        assertTrue((String) message.get("shareUrl"), ((String) message.get("shareUrl"))
                .matches("http://share\\.bralelio\\.local/share/article/1001/u100/s\\d+"));
        assertEquals(0, message.get("WXScene"));
        // WeChatUtil.bitShare holds the share image, which must be 150 px wide.
        assertEquals(150, WeChatUtil.bitShare.getWidth());
        long until = System.currentTimeMillis() + 500;
        Stub.await(() -> System.currentTimeMillis() > until);
        assertEquals("a fast second click shares nothing", 1, js.jsCalls.size());
    }

    @Test
    public void readingAPageWhoseArticleFailedDoesNotCrash() {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are collected rather than ending the run. The
        // previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Article 9999's request fails. Reading the page for 1.5 s must still throw nothing on
            // any thread.
            ArticleDetailsActivity page = open("9999", "tok-reader", "u100");
            page.findViewById(R.id.tvArticleHeaderFull).performClick();
            ((RecyclerView) page.findViewById(R.id.rlArticleLike)).smoothScrollBy(0, 300);
            pause(1500);
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void aShareBeforeTheShareDomainAsksForItAndSharesNoBrokenLink() {
        JsonObject section = Stub.server().data.getAsJsonObject("article");
        // The page loads while shareDomain is missing. After its requests end, the domain is put
        // back, so the share must ask for it again.
        JsonElement domain = section.remove("shareDomain");
        ArticleDetailsActivity page;
        try {
            page = openLoaded("tok-reader", "u100");
            Stub.await(() -> OkGo.CLIENT.dispatcher().runningCallsCount() == 0);
        } finally {
            section.add("shareDomain", domain);
        }
        // Two clicks 1.1 s apart, each past the throttle. The first JS call must carry a link that
        // starts with the share domain.
        for (int i = 0; i < 2; i++) {
            pause(1100);
            page.findViewById(R.id.ivArticleShareWeChat).performClick();
        }
        Stub.await(() -> !js.jsCalls.isEmpty());
        String url = (String) ((Map<?, ?>) js.jsCalls.get(0).get(3)).get("shareUrl");
        assertTrue(url, url.startsWith("http://share.bralelio.local/share/article/1001/u100/"));
    }

    private static void pause(long millis) {
        // Passes wall-clock time by polling through Stub.await until millis have gone by.
        long until = System.currentTimeMillis() + millis;
        Stub.await(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void sendEventReachesJs() {
        ArticleDetailsActivity page = open("1002", "tok-reader", "u100");
        // The "emit" call is recorded at once, so the last entry is checked straight away. The
        // article is then awaited so its request ends within this test.
        page.sendEvent("articleEvent");
        List<Object> call = js.jsCalls.get(js.jsCalls.size() - 1);
        assertEquals("emit", call.get(1));
        assertEquals("articleEvent", call.get(2));
        awaitArticle(page);
    }

    @Test
    public void shareWithoutAUserOnlyAsksToSignIn() {
        // With no user id, a share click only shows the sign-in toast.
        ArticleDetailsActivity page = openLoaded("tok-reader", null);
        page.findViewById(R.id.ivArticleShareFriends).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theGuideBlocksClicksUntilKnowIsTapped() {
        // tok-newbie gets the guide, which swallows row clicks: no activity starts until know is
        // tapped.
        ArticleDetailsActivity page = openLoaded("tok-newbie", "u200");
        View guide = page.findViewById(R.id.clArticleHeaderGuide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        row(page, 1).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        page.findViewById(R.id.tvArticleHeaderGuideKnow).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        row(page, 1).performClick();
        assertEquals("1002", shadowOf(page).getNextStartedActivity().getStringExtra(ArticleDetailsActivity.KEY_ID));
    }

    @Test
    public void theEleventhArticlePageFinishesTheFirst() {
        ArticleDetailsActivity[] pages = new ArticleDetailsActivity[11];
        // Opening eleven pages of article 1002 finishes only the first, leaving ten open. Each
        // page's article is then awaited so no request outlives the test.
        for (int i = 0; i < pages.length; i++) {
            pages[i] = open("1002", "tok-reader", "u100");
        }
        assertTrue(pages[0].isFinishing());
        for (int i = 1; i < pages.length; i++) {
            assertFalse(pages[i].isFinishing());
        }
        for (ArticleDetailsActivity page : pages) {
            awaitArticle(page);
        }
    }
}
