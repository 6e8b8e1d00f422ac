/*
 * Loads the configuration module's user-facing texts from the messages.MicroservicesConfigBundle
 * resource bundle through a single private instance; callers reach it only through the static
 * message method.
 */
package com.intellij.microservices.config;

import com.intellij.DynamicBundle;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * The configuration texts, from messages/MicroservicesConfigBundle.properties.
 */
public final class MicroservicesConfigBundle extends DynamicBundle {
  @NonNls public static final String BUNDLE = "messages.MicroservicesConfigBundle";
  private static final MicroservicesConfigBundle INSTANCE = new MicroservicesConfigBundle();

  private MicroservicesConfigBundle() {
    super(BUNDLE);
  }

  public static @Nls @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
