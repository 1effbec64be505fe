package com.example.judotaar;

import java.util.HashMap;
import java.util.Map;

/***
 * 广告开关持有
 */
public class Ly {
    private final String TAG = Ly.class.getCanonicalName();
    private static Ly services = null;
    /**
     * Keys are the short switch names ("banne", "msimg" and so on). The value "L" means that ad
     * type is enabled.
     */
    private static Map<String, String> switches = new HashMap<String, String>();

    public static Ly getInstance() {

        if (services == null) {
            services = new Ly();
        }
        return services;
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
        // Codes other than the six listed report disabled. For a listed code, the matching key
        // must already be stored, because get() returns null for a missing key.
        boolean opened = false;
        switch (adType) {
            case 2:
                opened = switches.get("banne").equals("L");
                break;
            case 4:
                opened = switches.get("msimg").equals("L");
                break;
            case 5:
                opened = switches.get("mbimg").equals("L");
                break;
            case 6:
                opened = switches.get("video").equals("L");
                break;
            case 7:
                opened = switches.get("fulls").equals("L");
                break;
            case 27:
                opened = switches.get("renve").equals("L");
                break;
            default:
                break;
        }
        return opened;
    }

}
