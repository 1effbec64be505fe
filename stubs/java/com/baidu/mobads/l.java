/* Stand-in for Baidu's splash listener (com.baidu.mobads.l): presented, failed, dismissed, clicked. */
package com.baidu.mobads;

public interface l {
    void a();

    void a(String error);

    void b();

    void c();
}
