/*
 * Serves localized messages from one resource bundle, which is loaded on first use and cached
 * behind a soft reference so memory pressure can reclaim it.
 */
package com.intellij.javaee.resources;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class JavaeeExtensionsBundle{
  private static Reference<ResourceBundle> ourBundle;

  @NonNls private static final String PATH_TO_BUNDLE = "resources.messages.JavaeeExtensionsBundle";

  private JavaeeExtensionsBundle() {
  }

  /**
   * Fetches the bundle, then lets CommonBundle look up key and format it with params.
   */
  public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, @NotNull Object... params) {
    return CommonBundle.message(getBundle(), key, params);
  }

  private static ResourceBundle getBundle() {
    ResourceBundle bundle = SoftReference.dereference(ourBundle);
    // Null on the first call or after the garbage collector cleared the reference; either way the
    // bundle is reloaded and cached again.
    if (bundle == null) {
      bundle = ResourceBundle.getBundle(PATH_TO_BUNDLE);
      ourBundle = new java.lang.ref.SoftReference<ResourceBundle>(bundle);
    }
    return bundle;
  }
}
