/*
 * Groups the data for an article page as plain fields with getters and setters: read-state values,
 * a list of bottom ads, a list of recommended entries and the page's own article. RecArticleInfo
 * is the entry type that ArticleAdapter binds; its artType picks the row layout, and its title,
 * thumb, content and flag fields fill that layout. BottomAdInfo describes one ad record with
 * position, sort order, validity and link fields. The list setters take ArrayList while the
 * getters return List, so callers can read the lists as any List but must pass an ArrayList to set
 * one.
 */
package com.bralelio.bean;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdInfo {

    private String showTip;
    private String isCanGetCoin;
    private int readTime;
    private String recordInfo;

    /**
     * Unset lists stay null rather than empty, since neither list field has an initializer.
     */
    private List<BottomAdInfo> bottomAdList;
    private List<RecArticleInfo> recArticleList;
    /**
     * The page's own article uses the same RecArticleInfo type as the recommended entries, so it
     * carries all the same fields.
     */
    private RecArticleInfo article;

    public String getShowTip() {
        return showTip;
    }

    public void setShowTip(String showTip) {
        this.showTip = showTip;
    }

    public String getIsCanGetCoin() {
        return isCanGetCoin;
    }

    public void setIsCanGetCoin(String isCanGetCoin) {
        this.isCanGetCoin = isCanGetCoin;
    }

    public int getReadTime() {
        return readTime;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public String getRecordInfo() {
        return recordInfo;
    }

    public void setRecordInfo(String recordInfo) {
        this.recordInfo = recordInfo;
    }

    public List<BottomAdInfo> getBottomAdList() {
        return bottomAdList;
    }

    public void setBottomAdList(ArrayList<BottomAdInfo> bottomAdList) {
        this.bottomAdList = bottomAdList;
    }

    public List<RecArticleInfo> getRecArticleList() {
        return recArticleList;
    }

    public void setRecArticleList(ArrayList<RecArticleInfo> recArticleList) {
        this.recArticleList = recArticleList;
    }

    public RecArticleInfo getArticle() {
        return article;
    }

    public void setArticle(RecArticleInfo article) {
        this.article = article;
    }

    /**
     * Static nested class, so instances can be created without an enclosing ArticleAdInfo.
     */
    public static class BottomAdInfo {

        private String id;
        private String adType;
        private String adPos;
        private String adContent;
        private int sort;
        /**
         * Validity and deletion markers are kept as Strings, not booleans, so any check on them is
         * a string comparison, and null when unset.
         */
        private String isValid;
        private String delFlag;
        private long dateCreated;
        private int hitCount;
        private String jumpLink;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAdType() {
            return adType;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public String getAdPos() {
            return adPos;
        }

        public void setAdPos(String adPos) {
            this.adPos = adPos;
        }

        public String getAdContent() {
            return adContent;
        }

        public void setAdContent(String adContent) {
            this.adContent = adContent;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getIsValid() {
            return isValid;
        }

        public void setIsValid(String isValid) {
            this.isValid = isValid;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public long getDateCreated() {
            return dateCreated;
        }

        public void setDateCreated(long dateCreated) {
            this.dateCreated = dateCreated;
        }

        public int getHitCount() {
            return hitCount;
        }

        public void setHitCount(int hitCount) {
            this.hitCount = hitCount;
        }

        public String getJumpLink() {
            return jumpLink;
        }

        public void setJumpLink(String jumpLink) {
            this.jumpLink = jumpLink;
        }
    }

    /**
     * One feed entry. ArticleAdapter binds it according to artType: "article", "ad_self" and
     * "ad_js" each get a layout, and any other value gives an empty row.
     */
    public static class RecArticleInfo {

        private String id;
        private String channelId;
        private String tag;
        private String title;
        /**
         * Passed to Glide as the thumbnail source for "article" and "ad_self" rows.
         */
        private String thumb;
        private String imageList;
        /**
         * For "ad_js" entries the adapter loads this string into a WebView as HTML markup.
         */
        private String content;
        private String reviewFlag;
        private String source;
        private long shareTime;
        /**
         * Kept as a double here, but the adapter casts it to int for display, so fractions are
         * dropped.
         */
        private double shareAmount;
        private String fixFlag;
        private String pushFlag;
        private String isValid;
        private String delFlag;
        private long dateCreated;
        private String intro;
        /**
         * Shown by the adapter as the share count for "article" entries only.
         */
        private int virtualClicks;
        /**
         * Must be non-null before the adapter binds this entry, because a switch on a null String
         * throws NullPointerException.
         */
        private String artType;
        private String contentUrl;
        /**
         * For "ad_self" entries the adapter calls equals on this value, so it is expected to be
         * set there; "T" shows the red marker.
         */
        private String showIconFlag;
        /**
         * On "ad_self" rows, "T" shows the ad label and any other value, null included, hides it;
         * "article" rows ignore it.
         */
        private String showAdFlag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getImageList() {
            return imageList;
        }

        public void setImageList(String imageList) {
            this.imageList = imageList;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReviewFlag() {
            return reviewFlag;
        }

        public void setReviewFlag(String reviewFlag) {
            this.reviewFlag = reviewFlag;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public long getShareTime() {
            return shareTime;
        }

        public void setShareTime(long shareTime) {
            this.shareTime = shareTime;
        }

        public double getShareAmount() {
            return shareAmount;
        }

        public void setShareAmount(double shareAmount) {
            this.shareAmount = shareAmount;
        }

        public String getFixFlag() {
            return fixFlag;
        }

        public void setFixFlag(String fixFlag) {
            this.fixFlag = fixFlag;
        }

        public String getPushFlag() {
            return pushFlag;
        }

        public void setPushFlag(String pushFlag) {
            this.pushFlag = pushFlag;
        }

        public String getIsValid() {
            return isValid;
        }

        public void setIsValid(String isValid) {
            this.isValid = isValid;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public long getDateCreated() {
            return dateCreated;
        }

        public void setDateCreated(long dateCreated) {
            this.dateCreated = dateCreated;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getVirtualClicks() {
            return virtualClicks;
        }

        public void setVirtualClicks(int virtualClicks) {
            this.virtualClicks = virtualClicks;
        }

        public String getArtType() {
            return artType;
        }

        public void setArtType(String artType) {
            this.artType = artType;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public String getShowIconFlag() {
            return showIconFlag;
        }

        public void setShowIconFlag(String showIconFlag) {
            this.showIconFlag = showIconFlag;
        }

        public String getShowAdFlag() {
            return showAdFlag;
        }

        public void setShowAdFlag(String showAdFlag) {
            this.showAdFlag = showAdFlag;
        }
    }
}
