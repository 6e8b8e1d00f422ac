/*
 * Resolves localized WebSphere strings. message looks up a key and formats it with the given
 * parameters through CommonBundle, and getBundle loads the bundle lazily and holds it only through
 * a soft reference.
 */
package com.intellij.j2ee.webSphere;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class WebSphereBundle {
    private static Reference<ResourceBundle> ourBundle;
    @NonNls
    private static final String WEBSPHERE_BUNDLE_PATH = "com.intellij.j2ee.webSphere.WebSphereBundle";

    public static String message(@NotNull @PropertyKey(resourceBundle = "com.intellij.j2ee.webSphere.WebSphereBundle") String key, @NotNull Object... params) {
        return CommonBundle.message(getBundle(), key, params);
    }

    private WebSphereBundle() {
    }

    private static ResourceBundle getBundle() {
        // If the cached bundle has been collected, dereference yields null, so the bundle is
        // loaded again and cached again.
        ResourceBundle bundle = SoftReference.dereference(ourBundle);
        if (bundle == null) {
            bundle = ResourceBundle.getBundle(WEBSPHERE_BUNDLE_PATH);
            ourBundle = new java.lang.ref.SoftReference<ResourceBundle>(bundle);
        }
        return bundle;
    }
}
