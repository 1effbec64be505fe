/*
 * Holds one native ad's display fields (title, description, image and logo URLs, width and height)
 * together with the ad object they were read from, as filled by NativeAdDsp.toAdInfos through the
 * protected setters. onExposured must be called before onClicked, because it sets the flag that
 * lets clicks through.
 */
package com.briberex.sdk.dsp.dsp_out;

import android.view.View;

import com.briberex.sdk.NativeAdData;

public class AdDspInfo {
	
	String desc1 = "";
	String imgurl = "";
	String title = "";
	String logourl = "";
	/**
	 * The wrapped ad; onExposured and onClicked choose the call by checking whether it is a
	 * com.baidu.a.a.e or a NativeAdData, and do nothing for null or any other type.
	 */
	protected Object nativeAd;
	/**
	 * Set by onExposured and never cleared, so after one exposure every later click is forwarded.
	 */
	private boolean exposured = false;
	int width = 0;
	int height = 0;
	
	
	protected void setDesc1(String desc){
		desc1 = desc;
	}
	
	public String getDesc1(){
		return desc1;
	}
	
	protected void setImgurl(String url){
		imgurl = url;
	}
	
	public String getImgurl(){
		return imgurl;
	}
	
	protected void setTitle(String title){
		this.title = title;
	}
	
	public String getTitle(){
		return title;
	}
	
	protected void setLogourl(String url){
		this.logourl = url;
	}
	
	public String getLogourl(){
		return logourl;
	}
	
	protected void setWidth(int width){
		this.width = width;
	}
	
	public int getWidth(){
		return width;
	}
	
	protected void setHeight(int height){
		this.height = height;
	}
	
	public int getHeight(){
		return height;
	}
	
	protected void setNativeAd(Object o){
		nativeAd = o;
	}
	
	// clicks are only forwarded after the ad has been reported as exposed
	public void onClicked(View view){
		if(nativeAd == null || !exposured)return;
		if(nativeAd instanceof com.baidu.a.a.e){
			((com.baidu.a.a.e) nativeAd).b(view);
		}else if(nativeAd instanceof NativeAdData){
			((NativeAdData) nativeAd).handleClick(view);
		}
	}
	
	/**
	 * The flag is set for any non-null object, even one matching neither type, so a later
	 * onClicked passes its guard.
	 */
	public void onExposured(View view){
		if(nativeAd == null)return;
		exposured = true;
		if(nativeAd instanceof com.baidu.a.a.e){
			((com.baidu.a.a.e) nativeAd).a(view);
		}else if(nativeAd instanceof NativeAdData){
			((NativeAdData) nativeAd).handleExpose(view);
		}
	}
}
