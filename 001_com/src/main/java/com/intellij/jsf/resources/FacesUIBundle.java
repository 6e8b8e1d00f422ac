/*
 * Resolves localized JSF user-interface messages: message obtains the bundle through getBundle and
 * lets CommonBundle.message look up and format the key with its parameters. A soft reference
 * caches the bundle, so after memory pressure clears it, the next call loads it again.
 */
package com.intellij.jsf.resources;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class FacesUIBundle {
    private static Reference<ResourceBundle> ourBundle;

    @NonNls protected static final String PATH_TO_BUNDLE = "resources.messages.FacesUIBundle";

    public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, @NotNull Object... params) {
        return CommonBundle.message(getBundle(), key, params);
    }

    private FacesUIBundle() {}

    private static ResourceBundle getBundle() {
        // An unset or cleared reference yields null here, sending the call on to a fresh
        // ResourceBundle load.
        ResourceBundle bundle = SoftReference.dereference(ourBundle);
        if (bundle == null) {
            bundle = ResourceBundle.getBundle(PATH_TO_BUNDLE);
            ourBundle = new java.lang.ref.SoftReference<ResourceBundle>(bundle);
        }
        return bundle;
    }
}
