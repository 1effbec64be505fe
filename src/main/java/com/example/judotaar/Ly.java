package com.example.judotaar;

import java.util.HashMap;
import java.util.Map;

/***
 * 广告开关持有
 */
public class Ly {
    private final String TAG = Ly.class.getCanonicalName();
    private static Ly instance = null;
    /**
     * Keys are the short switch names ("banne", "msimg" and so on). The value "L" means that ad
     * type is enabled.
     */
    private static Map<String, String> switches = new HashMap<String, String>();

    public static Ly getInstance() {

        if (instance == null) {
            instance = new Ly();
        }
        return instance;
    }

    /**
     * 设置广告状态
     * L-启用
     * @param ads
     */

    public void getAdData(Map<String, String> ads) {
        // Merges rather than replaces: present keys are overwritten, and absent keys keep their
        // old value.
        for (String key : ads.keySet()) {
            switches.put(key, ads.get(key));
        }
    }

    /**
     * 获取广告状态
     * @param adType 广告类型
     * @return
     */

    public boolean getly(int adType) {
        // Codes other than the six listed report disabled, and so does a listed code whose key
        // is missing or null.
        boolean opened = false;
        switch (adType) {
            case 2:
                opened = "L".equals(switches.get("banne"));
                break;
            case 4:
                opened = "L".equals(switches.get("msimg"));
                break;
            case 5:
                opened = "L".equals(switches.get("mbimg"));
                break;
            case 6:
                opened = "L".equals(switches.get("video"));
                break;
            case 7:
                opened = "L".equals(switches.get("fulls"));
                break;
            case 27:
                opened = "L".equals(switches.get("renve"));
                break;
            default:
                break;
        }
        return opened;
    }

}
