/* Stand-in for Baidu's banner listener (com.baidu.mobads.d_2): ready, failed, shown, switched, clicked, closed. */
package com.baidu.mobads;

import org.json.JSONObject;

public interface d_2 {
    void a(c_2 view);

    void a(String error);

    void a(JSONObject ad);

    void a();

    void b(JSONObject ad);

    void c(JSONObject ad);
}
