/*
 * Resolves CDI message keys to formatted text: message hands the key and parameters to
 * CommonBundle along with a resource bundle that getBundle loads on first use and then holds only
 * through a soft reference.
 */
package com.intellij.cdi.resources;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class CdiBundle {

  private static Reference<ResourceBundle> ourBundle;
  @NonNls private static final String PATH_TO_BUNDLE = "resources.messages.CdiBundle";

  public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, @NotNull Object... params) {
    return CommonBundle.message(getBundle(), key, params);
  }

  private CdiBundle() {
  }

  private static ResourceBundle getBundle() {
    // The soft reference lets the bundle be reclaimed under memory pressure; a null result here
    // leads to a reload and a fresh cached reference.
    ResourceBundle bundle = SoftReference.dereference(ourBundle);
    if (bundle == null) {
      bundle = ResourceBundle.getBundle(PATH_TO_BUNDLE);
      ourBundle = new java.lang.ref.SoftReference<>(bundle);
    }
    return bundle;
  }
}
