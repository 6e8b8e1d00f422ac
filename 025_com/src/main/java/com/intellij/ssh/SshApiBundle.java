/*
 * Gives the SSH API module its localized texts from the messages.SshApiBundle resource bundle
 * through one shared private instance. message resolves a text at once, and messagePointer defers
 * the lookup.
 */
package com.intellij.ssh;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class SshApiBundle extends DynamicBundle {
  @NonNls private static final String BUNDLE = "messages.SshApiBundle";
  /**
   * Created when the class loads; the private constructor keeps it the only instance.
   */
  private static final SshApiBundle INSTANCE = new SshApiBundle();

  private SshApiBundle() {
    super(BUNDLE);
  }

  public static @NotNull @Nls String message(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  public static @NotNull Supplier<@Nls String> messagePointer(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key,
                                                              Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
