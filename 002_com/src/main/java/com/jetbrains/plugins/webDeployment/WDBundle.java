/*
 * Gives the plug-in's localized strings from the messages.WDBundle resource bundle through one
 * shared DynamicBundle instance.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * The web deployment plug-in's messages.
 */
public final class WDBundle extends DynamicBundle {
  private static final String BUNDLE = "messages.WDBundle";
  private static final WDBundle INSTANCE = new WDBundle();

  private WDBundle() {
    super(BUNDLE);
  }

  /**
   * The params fill the placeholders of the message found under the key.
   */
  public static @NotNull @Nls String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  /**
   * Unlike message, this returns a supplier, so the lookup and formatting happen when the supplier
   * is called, not here.
   */
  public static @NotNull Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key,
                                                              Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
