/*
 * Resolves localized JSF messages: message fetches the bundle through getBundle and passes it,
 * with the key and parameters, to CommonBundle.message for lookup and formatting. The bundle is
 * held only through a soft reference, so memory pressure may drop it and the next call reloads it.
 */
package com.intellij.jsf.resources;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class FacesBundle {
    private static Reference<ResourceBundle> ourBundle;

    @NonNls protected static final String PATH_TO_BUNDLE = "resources.messages.FacesBundle";

    public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, @NotNull Object... params) {
        return CommonBundle.message(getBundle(), key, params);
    }

    private FacesBundle() {}

    /**
     * Returns the cached bundle, or loads it again when the soft reference is unset or has been
     * cleared.
     */
    private static ResourceBundle getBundle() {
        ResourceBundle bundle = SoftReference.dereference(ourBundle);
        if (bundle == null) {
            bundle = ResourceBundle.getBundle(PATH_TO_BUNDLE);
            ourBundle = new java.lang.ref.SoftReference<ResourceBundle>(bundle);
        }
        return bundle;
    }
}
