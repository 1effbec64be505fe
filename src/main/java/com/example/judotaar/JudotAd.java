/*
 * Entry point for placing ads. setAppKey fills the table that maps a view type to a Fragment
 * class, then initializes AppCac and McInit with the same context and appKey. getOpenView turns an
 * ad type code into a container id and a view type and calls show. show asks DataSergetAD for ad
 * data and passes it a Handler; when a what == 1 message carries Params, the Handler creates the
 * Fragment and swaps it into the container. Before setAppKey has run, the table is empty, so show
 * does nothing. The upload methods pack an Object array and hand it to AppGlob.sendHander under a
 * message code.
 */
package com.example.judotaar;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.example.judotaar.adcontrol.AppCac;
import com.example.judotaar.adcontrol.AppGlob;
import com.example.judotaar.fragments.BannerFragment;
import com.example.judotaar.fragments.CenterFragment;
import com.example.judotaar.fragments.EmbedFragment;
import com.example.judotaar.fragments.FullFragment;
import com.example.judotaar.services.DataSergetAD;
import com.mc.ra.a.IMcSuccessBack;
import com.mc.ra.a.McInit;

import java.util.HashMap;
import java.util.Map;

/**
 * 调用此类API对应的广告类型  见类 {@see com.example.judotaar.ADTyp}
 */
public class JudotAd {

    private final String TAG = JudotAd.class.getCanonicalName();
    /**
     * getInstance creates this on its first call; later calls return the same object.
     */
    public static JudotAd sJudotAd = null;
    /**
     * Keyed by view type 1 to 5 and filled only by setAppKey. Being static, it is shared by every
     * call to show.
     */
    private static Map<Integer, Class> tabl = new HashMap<>();

    /***
     * 单例
     * @return
     */
    public static JudotAd getInstance() {
        if (sJudotAd == null) {
            sJudotAd = new JudotAd();
        }
        return sJudotAd;
    }

    /**
     * 初始化程序，参数为（Context ，appkey）
     *
     * @param context
     * @param appKey
     */
    public void setAppKey(Context context, String appKey) {
        // 视图类型 -> 对应的 Fragment
        tabl.put(1, FullFragment.class);
        tabl.put(2, BannerFragment.class);
        tabl.put(3, CenterFragment.class);
        tabl.put(4, EmbedFragment.class);
        // Key 5 is registered with a null class. containsKey(5) is therefore true and show still
        // requests data for PROTOGENESIS, but the handler builds no Fragment for it.
        tabl.put(5, null);
        AppCac.getInstance().init(context, appKey);
        McInit.getInstance().init(context, appKey, true);
    }

    /**
     * 上传展示统计
     *
     * @param context
     */
    public void uploadShow(Context context) {
        // Two slots: the context and the flag "0". Its meaning is left to the receiver of
        // AppGlob's handler.
        Object[] objects = {context, "0"};
        AppGlob.sendHander(1116, objects);
    }

    /**
     * 上传广告点击
     *
     * @param context
     * @param adId
     * @param type
     */
    public void uploadShowCLick(Context context, String adId, int type) {
        // Slots are context, flag, ad id and ad type. uploadShows sends the same layout under the
        // same code with "1" in place of "0", so only the second slot tells a click from a show.
        Object o[] = new Object[4];
        o[0] = context;
        o[1] = "0";
        o[2] = adId;
        o[3] = type;
        AppGlob.sendHander(1121, o);
    }

    /**
     * 上传广告展示
     *
     * @param context
     * @param adId
     * @param type
     */
    public void uploadShows(Context context, String adId, int type) {
        Object o[] = new Object[4];
        o[0] = context;
        o[1] = "1";
        o[2] = adId;
        o[3] = type;
        AppGlob.sendHander(1121, o);
    }

    /**这个方法会直接把广告加载到设置的View位置上
     * @param activity
     * @param viewId   承载广告的View id，可以直接在xml 中建立  比如Linear  Relative 比如ScollVIew
     * @param adType   广告类型，比如 ADTyp.BANNER    ADTyp.MESSAGE_BIG_IMG  ADTyp.FULL_SCREEN
     * @param isEntire 选择是否在Android.R.ID.content 内加载
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void getOpenView(Activity activity, int viewId, int adType, Boolean isEntire) {
        // The Boolean is unboxed here, so isEntire must not be null. When true, the caller's
        // viewId is discarded in favour of the Activity's content root.
        if (isEntire) {
            viewId = android.R.id.content;
        }
        // Ad type to view type: 2 to 2 (banner), 4 to 4 (embed), 5 to 3 (center), 7 to 1 (full)
        // and 30 to 5 (no Fragment). Other codes, such as 1, 3, 6, 8 and 27, do nothing. For
        // example, ADTyp.MESSAGE_BIG_IMG (5) shows CenterFragment.
        switch (adType) {
            case 2: {
                // 横幅总是加在 content 顶部新建的容器中
                ViewGroup view = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
                view.setPadding(0, 0, 0, 0);
                LinearLayout linearLayout = new LinearLayout(activity);
                // The generated id gives addViewFrame a target that cannot clash with ids from the
                // layout. View.generateViewId is why the method requires API 17.
                linearLayout.setId(View.generateViewId());
                int bannerId = linearLayout.getId();
                FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                l.gravity = Gravity.TOP;
                view.addView(linearLayout, l);
                show(activity, bannerId, ADTyp.BANNER, 2);
                break;
            }
            case 4:
                show(activity, viewId, ADTyp.MESSAGE_SMALL_IMG, 4);
                break;
            case 5:
                show(activity, viewId, ADTyp.MESSAGE_BIG_IMG, 3);
                break;
            case 7:
                show(activity, viewId, ADTyp.FULL_SCREEN, 1);
                break;
            case 30:
                show(activity, viewId, ADTyp.PROTOGENESIS, 5);
                break;
            default:
                break;
        }
    }

    /***
     * @param activity
     * @param id        承载广告的View id
     * @param ad_type   广告类型
     * @param view_type 视图类型（对应的Fragment）
     */
    private static void show(final Activity activity, final int id, final int ad_type, final int view_type) {
        // Returns at once for a view type that is not in the table, for example when setAppKey has
        // not been called yet.
        if (tabl.containsKey(view_type)) {
            Map<String, String> map = new HashMap();
            // The ad type is sent as a decimal string, e.g. "2" for a banner request.
            map.put("type", (ad_type) + "");

            // Built without a Looper argument, so the Handler binds to the calling thread's
            // Looper. show must therefore run on a thread that has one, such as the UI thread.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Only what == 1 leads to a Fragment, and only for a view type with a Fragment
                    // class (view type 5 has none); any other message is ignored.
                    if (msg.what == 1 && tabl.get(view_type) != null) {
                        Class c = tabl.get(view_type);
                        try {
                            // This needs a public no-arg constructor. If the class cannot be
                            // created, the exception is printed and no ad is shown.
                            Fragment fragment = (Fragment) c.newInstance();

                            Bundle args = new Bundle();
                            // The Params travel under the key "params" in the message data and are
                            // stored under the same key in the arguments, which is where the
                            // Fragments read them.
                            Params info = (Params) msg.getData().getSerializable("params");
                            assert info != null;
                            args.putSerializable("params", info);
                            fragment.setArguments(args);
                            addViewFrame(activity, id, fragment);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            DataSergetAD sergetAD = new DataSergetAD();
            // The ad data comes back only through the handler; nothing is returned here.
            sergetAD.getAdData(map, handler);
        }
    }

    /**
     * 将Fragment 添加到指定位置
     *
     * @param activity
     * @param id       承载Fragment的View id
     * @param fragment Fragment 对象
     */
    private static void addViewFrame(Activity activity, int id, Fragment fragment) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction framentTransaction = fragmentManager.beginTransaction();
        // replace removes any Fragment already in that container, so a second ad shown into the
        // same id takes the place of the first. Every ad uses the tag "1".
        framentTransaction.replace(id, fragment, "1");
        // commit is asynchronous: the Fragment is attached on a later pass of the main loop, not
        // before this method returns.
        framentTransaction.commit();
    }


    /**
     * 信息流广告，通过回调返回View对象
     *
     * @param context         上下文
     * @param adType
     * @param isShowManySoft
     * @param mcSuccessBack
     */
    public void getView(Context context, int adType, Boolean isShowManySoft, IMcSuccessBack mcSuccessBack) {
        // adType is also reported as the type of the show upload, with a null ad id.
        McInit.getInstance().getOpenView(context, adType, isShowManySoft, mcSuccessBack);
        uploadShows(context, null, adType);
    }

}
