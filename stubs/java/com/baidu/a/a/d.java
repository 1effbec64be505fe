/* Stand-in for Baidu's native error code (com.baidu.a.a.d). */
package com.baidu.a.a;

public enum d {
    LOAD_AD_FAILED
}
