/*
 * Resolves localized messages for JSF inspections: message gets the bundle from getBundle and
 * hands it, the key and the parameters to CommonBundle.message. The loaded bundle sits behind a
 * soft reference, so it may be reloaded after a collection.
 */
package com.intellij.jsf.resources;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class FacesInspectionsBundle {
    private static Reference<ResourceBundle> ourBundle;

    /**
     * The key annotation on message names this constant, so keys are checked against the same base
     * name that getBundle loads.
     */
    @NonNls protected static final String PATH_TO_BUNDLE = "resources.messages.FacesInspectionBundle";

    public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, @NotNull Object... params) {
        return CommonBundle.message(getBundle(), key, params);
    }

    private FacesInspectionsBundle() {}

    private static ResourceBundle getBundle() {
        // Null before the first call or after the soft reference is cleared, which triggers a
        // reload below.
        ResourceBundle bundle = SoftReference.dereference(ourBundle);
        if (bundle == null) {
            bundle = ResourceBundle.getBundle(PATH_TO_BUNDLE);
            ourBundle = new java.lang.ref.SoftReference<ResourceBundle>(bundle);
        }
        return bundle;
    }
}
