/*
 * Resolves localized SSH dialog and error texts from messages.SshBundle through one shared
 * instance. The attach classes and exceptions in this package use it.
 */
package com.intellij.ssh;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class SshBundle extends DynamicBundle {
  @NonNls private static final String BUNDLE = "messages.SshBundle";
  private static final SshBundle INSTANCE = new SshBundle();

  private SshBundle() {
    super(BUNDLE);
  }

  public static @NotNull @Nls String message(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  /**
   * The returned Supplier looks the key up when it is called rather than now, so it can be built
   * before the text is needed.
   */
  public static @NotNull Supplier<@Nls String> messagePointer(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key,
                                                              Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
