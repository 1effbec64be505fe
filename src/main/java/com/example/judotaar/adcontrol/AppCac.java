/*
 * Two separate setup steps for the ad SDK. init gathers the IMSI, IMEI and the Build product and
 * model, and passes them with the app key to UrlEncrypt.init. setSwitch asks DataSergetly for the
 * ad switches through a Handler; on a what == 2 reply it copies the six Optimize fields into swit
 * and hands that map to Ly. Ly then answers per ad type whether the stored value equals "L".
 */
package com.example.judotaar.adcontrol;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.example.judotaar.Ly;
import com.example.judotaar.Optimize;
import com.example.judotaar.services.DataSergetly;
import com.example.judotaar.services.PhoneManager;
import com.example.judotaar.services.UrlEncrypt;

import java.util.HashMap;
import java.util.Map;

public class AppCac {

    private final String TAG = AppCac.class .getCanonicalName();
    private static AppCac instance = null;
    /**
     * Static and reused by each reply, so every switch reply overwrites the same six keys.
     */
    private static Map<String, String> swit = new HashMap<>();
    Context context;

    private AppCac() {
    }

    public static AppCac getInstance() {
        if (instance == null) {
            instance = new AppCac();
        }
        return instance;
    }

    /**
     *
     * 初始化程序 加密和对加密参数进行设置
     *
     * @param appContext
     * @param appKey
     */
    public void init(Context appContext, String appKey) {
        // UrlEncrypt.init receives the IMSI and the IMEI in that order, together with appKey and
        // build data.
        String imsi = PhoneManager.getPhoneIMSI(appContext);
        String imei = PhoneManager.getPhoneIMEI(appContext);

        String product = Build.PRODUCT;
        String model = Build.MODEL;
        UrlEncrypt.init(appKey, imsi, product, imei, model);
    }

    /***
     * 获取是否可以展现广告的开关
     */
    public void setSwitch() {
        // Bound to the Looper of the thread that calls setSwitch, which must therefore have one.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == 2) {
                    // A what == 2 message must carry an Optimize under "Optimize"; a missing
                    // object would make the getter calls below throw.
                    Optimize info = (Optimize) msg.getData().getSerializable("Optimize");
                    swit.put("banne", info.getBanne());
                    swit.put("msimg", info.getMsimg());
                    swit.put("mbimg", info.getMbimg());
                    swit.put("video", info.getVideo());
                    swit.put("fulls", info.getFulls());
                    swit.put("renve", info.getRenve());
                    // Ly copies each entry into its own map, so a field that is null here is
                    // stored as null and reads as disabled.
                    Ly.getInstance().getAdData(swit);
                }
            }
        };
        DataSergetly dataSergetly = new DataSergetly();
        dataSergetly.getadswitch(handler);

    }
}
