/*
 * Runnable that builds the banner core from the factory, hooks a listener adapter to it, adds the
 * core's view to the banner view and marks the view initialized. It then reapplies settings stored
 * on the banner view and replays queued loads. Any throwable is logged, and the finally block
 * marks the view initialized whether setup succeeded, threw or the factory was null.
 */
package com.qq.e.ads.banner;

import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

class BannerView$1$1 implements Runnable
{
  private BannerView$1 parent;
  private POFactory factory;

  BannerView$1$1(BannerView$1 parent, POFactory factory)
  {
    this.parent = parent;
    this.factory = factory;
  }

  @Override
  public void run()
  {
    try {
      // With no factory nothing is built, yet the finally block still sets the initialized flag.
      if (this.factory != null) {
        this.parent.bannerView.bannerCore = this.factory.getBannerView(this.parent.context, this.parent.adSize, this.parent.appId, this.parent.posId);
        this.parent.bannerView.bannerCore.setAdListener(this.parent.bannerView.new ADListenerAdapter());
        this.parent.bannerView.addView(this.parent.bannerView.bannerCore.getView());
        BannerView.setInitialized(this.parent.bannerView, true);
        // Apply settings that were requested before the core was ready
        if (this.parent.bannerView.downConfirmPolicy != null) {
          this.parent.bannerView.setDownConfirmPilicy(this.parent.bannerView.downConfirmPolicy);
        }
        if (this.parent.bannerView.refreshInterval != null) {
          this.parent.bannerView.setRefresh(this.parent.bannerView.refreshInterval);
        }
        if (this.parent.bannerView.rollAnimation != null) {
          this.parent.bannerView.setRollAnimation(this.parent.bannerView.rollAnimation);
        }
        if (this.parent.bannerView.showClose != null) {
          this.parent.bannerView.setShowClose(this.parent.bannerView.showClose);
        }
        // Replay loads that were requested before the core was ready
        while (this.parent.bannerView.pendingLoadCount-- > 0)
          this.parent.bannerView.loadAD(); }
    } catch (Throwable throwable) {
      GDTLogger.e("Exception while init Banner Core", throwable);
      return;
    } finally {
      BannerView.setInitialized(this.parent.bannerView, true);
    }
  }
}
