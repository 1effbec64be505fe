/*
 * Binds a mixed list of feed items into one shared row layout for a RecyclerView through
 * BaseQuickAdapter. convert looks at each item's runtime type and, for recommended articles, its
 * artType string, then shows one of four containers in the row and fills it. Articles and
 * self-built ads get a title, a thumbnail and a click that goes to the registered
 * OnItemClickListener. AddamNative content and AdDspInfo reuse the same content container but do
 * their own binding or click reporting, plain Views and AdInfo wrappers are moved into a holder
 * layout, and JavaScript ads are rendered as HTML in a WebView. Register the listener with
 * setOnItemClickListener before rows are bound, because it is only attached inside convert.
 */
package com.bralelio.adapter;

import android.graphics.Bitmap;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.addam.library.api.AddamNative;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briberex.sdk.dsp.dsp_out.AdDspInfo;
import com.bralelio.R;
import com.bralelio.bean.AdInfo;
import com.bralelio.bean.ArticleAdInfo;
import com.bralelio.utils.BitmapUtil;

import java.util.List;

public class ArticleAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * Checked at bind time to decide whether article rows get a click handler, then read again at
     * click time to dispatch; while it is null, rows bound in that time get no handler.
     */
    private OnItemClickListener mOnItemClickListener;

    public ArticleAdapter(@LayoutRes int layoutResId, @Nullable List<Object> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object object) {
        // Rows are recycled, so every container is hidden first and each branch below turns on
        // only the one it fills; without this a row could keep showing the previous item's layout.
        helper.setVisible(R.id.clArticleItemRed, false);
        helper.setVisible(R.id.clArticleItemContent, false);
        helper.setVisible(R.id.rlArticleItemWeb, false);
        helper.setVisible(R.id.rlArticleView, false);
        if (object instanceof ArticleAdInfo.RecArticleInfo) {
            ArticleAdInfo.RecArticleInfo item = (ArticleAdInfo.RecArticleInfo) object;
            switch (item.getArtType()) {
                case "ad_self"://自建广告
                    // Only the exact string "T" shows the red marker. There is no break after this
                    // case, so a self-built ad falls through into the article case and gets the
                    // same title, thumbnail and click handling.
                    if (item.getShowIconFlag().equals("T")) {
                        helper.setVisible(R.id.clArticleItemRed, true);
                    }
                case "article"://文章
                    helper.setVisible(R.id.clArticleItemContent, true);
                    helper.setText(R.id.tvArticleItemTitle, item.getTitle());
                    ImageView ivIcon = helper.getView(R.id.ivArticleItemIcon);
                    Glide.with(mContext).load(item.getThumb()).into(ivIcon);
                    // Separates the two cases that share this code after the fall-through:
                    // articles show reward and share count, while self-built ads hide both and may
                    // show the ad label instead.
                    if (item.getArtType().equals("article")) {
                        // The cast to int truncates the share amount, so 2.9 is formatted as 2.
                        helper.setText(R.id.tvArticleItemReward, String.format(mContext.getString(R.string.article_item_reward_info), (int) item.getShareAmount()));
                        helper.setText(R.id.tvArticleItemShareNum, String.format(mContext.getString(R.string.article_item_share_num), item.getVirtualClicks()));
                        helper.setVisible(R.id.tvArticleItemReward, true);
                        helper.setVisible(R.id.tvArticleItemShareNum, true);
                        helper.setVisible(R.id.tvArticleItemAd, false);
                    } else {
                        helper.setVisible(R.id.tvArticleItemReward, false);
                        helper.setVisible(R.id.tvArticleItemShareNum, false);
                        // The constant is compared first, so a null flag hides the label rather
                        // than throwing.
                        if ("T".equals(item.getShowAdFlag())) {
                            helper.setVisible(R.id.tvArticleItemAd, true);
                        } else {
                            helper.setVisible(R.id.tvArticleItemAd, false);
                        }
                    }
                    if (mOnItemClickListener != null) {
                        helper.getView(R.id.llArticleItem).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The adapter position counts header views, so subtracting
                                // getHeaderLayoutCount gives the index in the data list; with one
                                // header, adapter position 3 is reported as 2.
                                mOnItemClickListener.onItemClick(item, helper.getAdapterPosition() - getHeaderLayoutCount());
                            }
                        });
                    }
                    break;
                case "ad_js"://js 代码
                    WebView webView = helper.getView(R.id.wbArticleItemWebView);
                    helper.setVisible(R.id.rlArticleItemWeb, true);
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDefaultTextEncodingName("utf-8");
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setDisplayZoomControls(false);
                    // The item's content is loaded directly as HTML markup, with a null base URL
                    // and no history URL, rather than fetched from contentUrl.
                    webView.loadDataWithBaseURL(null, item.getContent(), "text/html", "utf-8", null);
                    break;
                // Any other artType leaves every container hidden, so the row shows nothing.
                default:
                    break;
            }
        } else if (object instanceof AddamNative.AddamNativeContent) {
            AddamNative.AddamNativeContent addamNativeContent = (AddamNative.AddamNativeContent) object;

            helper.setVisible(R.id.tvArticleItemReward, false);
            helper.setVisible(R.id.tvArticleItemShareNum, false);
            helper.setVisible(R.id.clArticleItemContent, true);
            helper.setVisible(R.id.tvArticleItemAd, true);
            helper.setText(R.id.tvArticleItemTitle, addamNativeContent.getTitle());
            ImageView ivIcon = helper.getView(R.id.ivArticleItemIcon);
            ivIcon.setImageBitmap(addamNativeContent.getIcon());
            ConstraintLayout view = helper.getView(R.id.clArticleItemContent);
            // Hands the content container to the SDK object so it can attach its own handling to
            // the row; this branch sets no click listener of the adapter's own.
            addamNativeContent.bind(view);
        } else if (object instanceof View) {
            RelativeLayout rlContent = helper.getView(R.id.rlArticleView);
            rlContent.setVisibility(View.VISIBLE);
            // addView throws if the view still has a parent, so the view is detached from its
            // parent (this row or another recycled one) before being added again; the row's old view goes.
            rlContent.removeAllViews();
            if (((View) object).getParent() != null) {
                ((ViewGroup) ((View) object).getParent()).removeView((View) object);
            }
            View adView = (View) object;
            rlContent.addView(adView);
        } else if (object instanceof AdDspInfo) {
            AdDspInfo info = (AdDspInfo) object;
            helper.setVisible(R.id.tvArticleItemReward, false);
            helper.setVisible(R.id.tvArticleItemShareNum, false);
            helper.setVisible(R.id.tvArticleItemAd, true);
            helper.setVisible(R.id.clArticleItemContent, true);
            helper.setText(R.id.tvArticleItemTitle, info.getTitle());
            final ImageView ivIcon = helper.getView(R.id.ivArticleItemIcon);
            // Loaded as a Bitmap into a custom target rather than straight into the ImageView, so
            // the image can go through BitmapUtil.cutBitmap with 600 by 600 before it is shown.
            Glide.with(mContext).load(info.getImgurl()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    Bitmap bitmap = BitmapUtil.cutBitmap(600, 600, resource);
                    // Falls back to the uncropped bitmap when cutBitmap returns null.
                    ivIcon.setImageBitmap(bitmap != null ? bitmap : resource);
                }
            });

            final LinearLayout layout = helper.getView(R.id.llArticleItem);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click reports an exposure and then a click on the same layout, in that
                    // order.
                    info.onExposured(layout);
                    info.onClicked(layout);
                }
            });
        } else if (object instanceof AdInfo) {
            AdInfo adInfo = (AdInfo) object;
            RelativeLayout rlContent = helper.getView(R.id.rlArticleView);
            rlContent.setVisibility(View.VISIBLE);
            rlContent.removeAllViews();
            // Same detach-then-add sequence as the View branch, applied to the view that the
            // AdInfo wraps.
            if (adInfo.getAdView().getParent() != null) {
                ((ViewGroup) adInfo.getAdView().getParent()).removeView(adInfo.getAdView());
            }
            rlContent.addView(adInfo.getAdView());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * pos is the item's index in the data list, with header rows excluded.
         */
        void onItemClick(ArticleAdInfo.RecArticleInfo articleInfo, int pos);
    }
}
