/* Stand-in for GDT's banner size (com.qq.e.ads.banner.ADSize). */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
