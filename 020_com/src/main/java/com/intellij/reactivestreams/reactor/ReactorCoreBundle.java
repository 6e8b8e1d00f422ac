/*
 * Resolves localized messages from the messages.ReactorCoreBundle resource bundle through one
 * shared instance.
 */
package com.intellij.reactivestreams.reactor;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class ReactorCoreBundle extends DynamicBundle {
  @NonNls
  private static final String BUNDLE = "messages.ReactorCoreBundle";
  private static final ReactorCoreBundle INSTANCE = new ReactorCoreBundle();

  /**
   * Looks up the key and fills in params right away.
   */
  public static String message(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  public static @NotNull Supplier<String> messagePointer(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key,
                                                         Object @NotNull ... params) {
    // Returns a supplier that performs the lookup only when get is called.
    return INSTANCE.getLazyMessage(key, params);
  }

  /**
   * The constructor is private, so INSTANCE stays the only instance.
   */
  private ReactorCoreBundle() {
    super(BUNDLE);
  }
}
