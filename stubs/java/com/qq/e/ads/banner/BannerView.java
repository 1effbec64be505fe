/*
 * Stand-in for GDT's banner view (com.qq.e.ads.banner.BannerView), built around the first commit's BannerView$1$1:
 * BannerView$1 gets the POFactory and runs BannerView$1$1, which makes the banner core; until then the view keeps
 * the settings and the loads asked of it. ADListenerAdapter hands the core's events to the listener set here.
 * No anonymous class here: javac would name it BannerView$1 too.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.BVI;
import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {

    BVI bannerCore;
    private boolean initialized;
    private AbstractBannerADListener adListener;
    Integer downConfirmPolicy;
    Integer refreshInterval;
    Integer rollAnimation;
    Boolean showClose;
    int pendingLoadCount;

    public BannerView(Activity activity, ADSize adSize, String appId, String posId) {
        super(activity);
        new Thread(new BannerView$1(this, activity, adSize, appId, posId)).start();
    }

    static void setInitialized(BannerView view, boolean initialized) {
        view.initialized = initialized;
    }

    public void setADListener(AbstractBannerADListener listener) {
        adListener = listener;
    }

    public void setRefresh(int seconds) {
        refreshInterval = seconds;
    }

    public void setDownConfirmPilicy(Integer policy) {
        downConfirmPolicy = policy;
    }

    public void setRollAnimation(Integer animation) {
        rollAnimation = animation;
    }

    public void setShowClose(Boolean show) {
        showClose = show;
    }

    public void loadAD() {
        if (initialized) {
            bannerCore.loadAD();
        } else {
            pendingLoadCount++;
        }
    }

    public void destroy() {
        if (bannerCore != null) {
            bannerCore.destroy();
        }
    }

    class ADListenerAdapter extends AbstractBannerADListener {

        @Override
        public void onNoAD(AdError error) {
            if (adListener != null) {
                adListener.onNoAD(error);
            }
        }

        @Override
        public void onADReceiv() {
            if (adListener != null) {
                adListener.onADReceiv();
            }
        }

        @Override
        public void onADExposure() {
            if (adListener != null) {
                adListener.onADExposure();
            }
        }

        @Override
        public void onADClicked() {
            if (adListener != null) {
                adListener.onADClicked();
            }
        }
    }
}
