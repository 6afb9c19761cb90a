/*
 * Looks resources up by name in the package of the given context, so the plugin's layouts, ids,
 * drawables and strings must exist in that application's resources. The variants with an Id suffix
 * are plain aliases.
 */
package com.melnetec.plugin.certification.utils;

import android.content.Context;

/**
 * 按名称查找宿主应用中的资源
 */
public class ResourceHelper {

    private static int getIdentifier(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getLayoutId(Context context, String name) {
        return getLayout(context, name);
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getResId(Context context, String name) {
        return getId(context, name);
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static String getString(Context context, String name) {
        // An unknown name gives id 0 here, and getString then throws Resources.NotFoundException.
        return context.getString(getIdentifier(context, name, "string"));
    }
}
