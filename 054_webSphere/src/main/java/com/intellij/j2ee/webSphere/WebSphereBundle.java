/*
 * Resolves localized WebSphere plugin messages from the messages.WebSphereBundle resource bundle
 * through one shared DynamicBundle instance, either as a formatted string right away or as a
 * Supplier.
 */
package com.intellij.j2ee.webSphere;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class WebSphereBundle extends DynamicBundle {
  @NonNls private static final String BUNDLE = "messages.WebSphereBundle";
  private static final WebSphereBundle INSTANCE = new WebSphereBundle();

  private WebSphereBundle() {
    super(BUNDLE);
  }

  public static @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  /**
   * Returns a Supplier, so the text is looked up when it is read rather than when the pointer is
   * created.
   */
  public static @NotNull Supplier<String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
