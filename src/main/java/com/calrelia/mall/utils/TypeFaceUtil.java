/*
 * Hands out fonts from the app's assets folder, each loaded by Typeface.createFromAsset on its
 * first request and kept in a static field for reuse. Every getter follows the same pattern: it
 * checks its own field, loads the named file through the application's AssetManager if the field
 * is null, and returns the cached Typeface. Adding a font means adding a field and a getter of the
 * same shape.
 */
package com.calrelia.mall.utils;

import android.graphics.Typeface;

import com.calrelia.mall.common.BaseApplication;

/**
 * 项目中用到的字体统一管理
 *
 */
public class TypeFaceUtil {

    /**
     * One cache per font; each stays null until its getter first runs, then is kept for the life
     * of the process.
     */
    private static Typeface dINAlternateBold;
    private static Typeface youSheBiaoTiHei;
    private static Typeface rubikMedium;
    private static Typeface rubikRegular;
    private static Typeface qujian;
    private static Typeface dinRegular;
    private static Typeface alibabapuhui;

    //DIN Alternate Bold
    public static Typeface getTypeFaceDINAlternateBold() {
        if (dINAlternateBold == null) {
            // The file name has to match the asset exactly, including the spaces and the
            // extension.
            dINAlternateBold = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(),"DIN Alternate Bold.ttf");
        }
        return dINAlternateBold;
    }

    //优设标题黑
    public static Typeface getTypeFaceYouSheBiaoTiHei() {
        if (youSheBiaoTiHei == null) {
            youSheBiaoTiHei = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(),"YouSheBiaoTiHei.ttf");
        }
        return youSheBiaoTiHei;
    }

    //Rubik-Medium
    public static Typeface getTypeFaceRubikMedium() {
        if (rubikMedium == null) {
            rubikMedium = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(),"Rubik-Medium.ttf");
        }
        return rubikMedium;
    }

    //Rubik-Regular
    public static Typeface getTypeFaceRubikRegular() {
        if (rubikRegular == null) {
            rubikRegular = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(),"Rubik-Regular.ttf");
        }
        return rubikRegular;
    }

    //qujian
    public static Typeface getTypeFaceQuJian() {
        if (qujian == null) {
            qujian = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(),"qujian.ttf");
        }
        return qujian;
    }

    //Alibaba-puhuiti-Heavy
    public static Typeface getTypeFaceAlibabaPuHuiTiHeavy() {
        if (alibabapuhui == null) {
            // This font is an .otf file; createFromAsset reads OpenType as well as TrueType.
            alibabapuhui = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(),"Alibaba-PuHuiTi-Heavy.otf");
        }
        return alibabapuhui;
    }

    //DIN-Regular
    public static Typeface getTypeFaceDinRegular() {
        if (dinRegular == null) {
            dinRegular = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(),"DinRegular.ttf");
        }
        return dinRegular;
    }
}
