package com.example.judotaar;

/**
 * 此类是根据广告代码对应的广告类型 ，广告类型对应的对象见JudotAd
 * ADTyp.FULL_SCREEN  全屏
 * ADTyp.BANNER       Top横幅
 * ADTyp.MESSAGE_BIG_IMG 中部消息图片较大
 * ADTyp.MESSAGE_SMALL_IMG 中部消息较小
 * ADTyp.MESSAGE_IMGS 多种广告条混合
 * ADTyp.PROTOGENESIS  信息流广告（新）
 */
public class ADTyp {


    /**
     * These are ad type codes. JudotAd.getOpenView and Ly.getly switch on the literal numbers, so
     * changing a value here also means changing those cases.
     */
    public static int MSG_HYBIRD = 1; //app消息条

    public static int BANNER = 2;

    /**
     * 多种样式广告条
     */
    public static int MESSAGE_IMGS = 3;

    public static int MESSAGE_SMALL_IMG = 4;

    public static int MESSAGE_BIG_IMG = 5;

    public static int VIDEO = 6; //视频广告

    public static int FULL_SCREEN = 7;

    /**
     * 轮播
     */
    public static int CAROUSEL = 8;

    public static int hongbaoAd = 27;


    /**
     * 信息流广告（新）
     */
    public static int PROTOGENESIS = 30;

}
