/* Stand-in for Baidu's interstitial listener (com.baidu.mobads.j): ready, shown, clicked, dismissed, failed. */
package com.baidu.mobads;

public interface j {
    void a();

    void b();

    void a(i ad);

    void c();

    void a(String error);
}
