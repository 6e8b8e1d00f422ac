/*
 * Looks up localized messages from a single resource bundle, which is loaded lazily and held
 * through a soft reference so its memory can be reclaimed and the bundle reloaded on a later call.
 */
package com.intellij.thymeleaf.resources;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class ThymeleafBundle {
    private static Reference<ResourceBundle> ourBundle;

    public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, @NotNull Object... params) {
        return CommonBundle.message(getBundle(), key, params);
    }

    private ThymeleafBundle() {
    }

    private static ResourceBundle getBundle() {
        // dereference returns null both before the first load and after the garbage collector has
        // cleared the reference, and both cases reload the bundle.
        ResourceBundle bundle = SoftReference.dereference(ourBundle);
        if (bundle == null) {
            bundle = ResourceBundle.getBundle(PATH_TO_BUNDLE);
            ourBundle = new java.lang.ref.SoftReference<ResourceBundle>(bundle);
        }
        return bundle;
    }

    @NonNls
    protected static final String PATH_TO_BUNDLE = "resources.messages.ThymeleafBundle";
}
