/*
 * Provides the plugin's localized texts from the messages.RemoteSdkBundle resources through one
 * shared DynamicBundle instance. message formats a key with its parameters immediately, while
 * messagePointer returns a Supplier that looks up the text only when it is called.
 */
package com.jetbrains.plugins.remotesdk;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class RemoteSdkBundle extends DynamicBundle {

  private static final String BUNDLE = "messages.RemoteSdkBundle";
  private static final RemoteSdkBundle INSTANCE = new RemoteSdkBundle();

  private RemoteSdkBundle() {
    super(BUNDLE);
  }

  @NotNull
  public static @Nls String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  @NotNull
  public static Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key,
                                                     Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
