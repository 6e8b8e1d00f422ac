/*
 * Looks up this module's localized messages in the messages.SpringDataBundle resource bundle
 * through one shared instance. message formats the text immediately. messagePointer returns a
 * Supplier that formats the text each time it is called.
 */
package com.intellij.spring.data.utils;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * The Spring Data part's messages.
 */
public final class SpringDataBundle extends DynamicBundle {
  @NonNls private static final String BUNDLE = "messages.SpringDataBundle";
  /**
   * The single instance is created when the class loads, and the constructor is private so no
   * other instance exists.
   */
  private static final SpringDataBundle INSTANCE = new SpringDataBundle();

  private SpringDataBundle() {
    super(BUNDLE);
  }

  public static @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  public static @NotNull Supplier<String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
