/*
 * Resolves a string resource by its name at run time, inside the app's own package.
 */
package com.valroza.support;

import android.content.Context;

/**
 * Looks up the app's resources by name.
 */
public class ResourseUtils {

    public static String getString(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, and getString then throws
        // Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
