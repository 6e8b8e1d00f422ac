/*
 * Resolves localized Drools message text by key, formatting the parameters through CommonBundle
 * against a resource bundle loaded lazily from PATH_TO_BUNDLE. The bundle is held through a soft
 * reference, so memory pressure can drop it and getBundle reloads it on the next call. message
 * checks its arguments first and throws IllegalArgumentException naming the null parameter.
 */
package com.intellij.plugins.drools;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public  class DroolsBundle {
    /**
     * Soft reference to the loaded bundle; it is null before the first load and its target may
     * later be cleared by the garbage collector.
     */
    private static Reference<ResourceBundle> ourBundle;
    @NonNls private static final String PATH_TO_BUNDLE = "resources.messages.DroolsBundle";

    public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, @NotNull Object... params) {
        if (key == null) {
            reportNull(0);
        }
        if (params == null) {
            reportNull(1);
        }
        return CommonBundle.message(getBundle(), key, params);
    }

    private DroolsBundle() {
    }

    private static ResourceBundle getBundle() {
        // dereference yields null both when ourBundle is unset and when its target was cleared,
        // and either case triggers a fresh load and a new reference.
        ResourceBundle bundle = SoftReference.dereference(ourBundle);
        if (bundle == null) {
            bundle = ResourceBundle.getBundle(PATH_TO_BUNDLE);
            ourBundle = new java.lang.ref.SoftReference<>(bundle);
        }

        return bundle;
    }

    private static void reportNull(int index) {
        Object[] args = new Object[3];
        // Index 1 names "params"; every other index, including 0, names "key".
        switch (index) {

            default:
                args[0] = "key";
                break;

            case 1:
                args[0] = "params";
                break;
        }

        args[1] = "com/intellij/plugins/drools/DroolsBundle";
        args[2] = "message";
        String result = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(result);
    }
}
