/*
 * Serves localized WebSocket texts from the messages.WebSocketBundle resource through one shared
 * instance. message formats the key with its parameters at once, while messagePointer hands back a
 * Supplier that looks the text up only when get is called.
 */
package com.intellij.websocket.resources;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class WebSocketBundle extends DynamicBundle {
  @NonNls private static final String BUNDLE = "messages.WebSocketBundle";
  /**
   * Built once when the class loads, and the private constructor keeps every lookup on this
   * instance.
   */
  private static final WebSocketBundle INSTANCE = new WebSocketBundle();
  private WebSocketBundle() { super(BUNDLE); }

  public static @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  public static @NotNull Supplier<String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
