/*
 * Formats messages from the Servers resource bundle, loading it on first use. The bundle is held
 * only through a soft reference, so the garbage collector may reclaim it, and it is reloaded on
 * the next lookup.
 */
package com.intellij.javaee.view;

import com.intellij.CommonBundle;
import com.intellij.reference.SoftReference;

import java.lang.ref.Reference;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class ServersBundle {
  @NonNls
  public static final String BUNDLE = "com.intellij.javaee.view.Servers";
  @NonNls private static Reference<ResourceBundle> ourBundle;

  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, @NotNull Object... params) {
    return CommonBundle.message(getBundle(), key, params);
  }

  private static ResourceBundle getBundle() {
    // Returns null both before the first load and after the collector clears the reference; either
    // case triggers a reload.
    ResourceBundle bundle = SoftReference.dereference(ourBundle);
    if (bundle == null) {
      bundle = ResourceBundle.getBundle(BUNDLE);
      ourBundle = new java.lang.ref.SoftReference<>(bundle);
    }
    return bundle;
  }
}
