/*
 * Supplies the HTTP client's localized messages from the messages.RestClientBundle resource bundle
 * through one shared instance.
 */
package com.intellij.ws.rest.client;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * The HTTP client's messages, from messages/RestClientBundle.properties.
 */
public final class RestClientBundle extends DynamicBundle {
  @NonNls public static final String BUNDLE = "messages.RestClientBundle";
  public static final RestClientBundle INSTANCE = new RestClientBundle();

  private RestClientBundle() {
    super(BUNDLE);
  }

  @NotNull
  @Nls
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  @NotNull
  public static Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
