/*
 * Formats CDI inspection messages by looking up a key in a lazily loaded resource bundle and
 * substituting the given parameters through CommonBundle.
 */
package com.intellij.cdi.resources;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class CdiInspectionBundle {
  private static Reference<ResourceBundle> ourBundle;
  @NonNls private static final String PATH_TO_BUNDLE = "resources.messages.CdiInspectionBundle";

  public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, @NotNull @NonNls Object... params) {
    return CommonBundle.message(getBundle(), key, params);
  }

  private CdiInspectionBundle() {
  }

  private static ResourceBundle getBundle() {
    ResourceBundle bundle = SoftReference.dereference(ourBundle);
    // Null covers both the first call and a bundle whose soft reference has been cleared; either
    // way the bundle is loaded again and the old reference is replaced.
    if (bundle == null) {
      bundle = ResourceBundle.getBundle(PATH_TO_BUNDLE);
      ourBundle = new java.lang.ref.SoftReference<>(bundle);
    }
    return bundle;
  }
}
