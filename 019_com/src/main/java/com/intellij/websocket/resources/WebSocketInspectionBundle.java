/*
 * Serves localized texts for the WebSocket inspections from the messages.WebSocketInspectionBundle
 * resource, kept apart from the general WebSocket texts. A single private instance backs both
 * entry points: message returns the formatted text now, and messagePointer defers the lookup to a
 * Supplier.
 */
package com.intellij.websocket.resources;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class WebSocketInspectionBundle extends DynamicBundle {
  @NonNls
  private static final String BUNDLE = "messages.WebSocketInspectionBundle";
  private static final WebSocketInspectionBundle INSTANCE = new WebSocketInspectionBundle();

  /**
   * Private, so INSTANCE is the only bundle object for this resource.
   */
  private WebSocketInspectionBundle() { super(BUNDLE); }

  public static @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  public static @NotNull Supplier<String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
