/*
 * Resolves resource ids by name and type inside the app's own package, through
 * Resources.getIdentifier.
 */
package com.ak.android.charge.util;

import android.content.Context;

/**
 * 资源查找工具类
 */
public final class ResourceHelper {

    /** 按名称和类型（"layout"、"id" 等）获取应用资源 ID，找不到时返回 0 */
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
