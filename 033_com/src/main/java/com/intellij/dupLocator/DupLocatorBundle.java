/*
 * Gives the duplicate locator's localized texts through one shared DynamicBundle instance, either
 * formatted at once or as a supplier.
 */
package com.intellij.dupLocator;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the duplicate locator ("messages.DupLocatorBundle").
 */
public final class DupLocatorBundle extends DynamicBundle {
  @NonNls private static final String BUNDLE = "messages.DupLocatorBundle";
  private static final DupLocatorBundle INSTANCE = new DupLocatorBundle();

  private DupLocatorBundle() {
    super(BUNDLE);
  }

  public static @NotNull @Nls String message(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  /**
   * The text is looked up when the supplier is called, not when this returns.
   */
  public static @NotNull Supplier<@Nls String> messagePointer(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key,
                                                              Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
