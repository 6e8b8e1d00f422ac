/*
 * Looks up localized texts in the messages.BackgroundTaskBundle resource bundle through one
 * private shared instance, either at once as a String or deferred behind a Supplier.
 */
package com.intellij.plugins.watcher;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class BackgroundTaskBundle extends DynamicBundle {
  @NonNls
  public static final String BUNDLE = "messages.BackgroundTaskBundle";
  private static final BackgroundTaskBundle INSTANCE = new BackgroundTaskBundle();

  private BackgroundTaskBundle() {
    super(BUNDLE);
  }

  @NotNull
  @Nls
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  @NotNull
  public static Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key,
                                                     Object @NotNull ... params) {
    // The key is resolved when the Supplier is asked for its value, not when this method is
    // called.
    return INSTANCE.getLazyMessage(key, params);
  }
}
