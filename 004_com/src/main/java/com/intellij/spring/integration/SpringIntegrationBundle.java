/*
 * Looks up the Spring Integration support's user-visible texts by key in one shared resource
 * bundle. message resolves a text at once, and messagePointer defers the lookup until the supplier
 * is asked. Both delegate to a single private instance.
 */
package com.intellij.spring.integration;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Messages of the Spring Integration support, from the "messages.SpringIntegrationBundle" resource.
 */
public final class SpringIntegrationBundle extends DynamicBundle {
  /**
   * Must stay a compile-time constant, because the PropertyKey annotations on the parameters below
   * name it.
   */
  @NonNls private static final String BUNDLE = "messages.SpringIntegrationBundle";
  private static final SpringIntegrationBundle INSTANCE = new SpringIntegrationBundle();

  private SpringIntegrationBundle() {
    super(BUNDLE);
  }

  public static @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  public static @NotNull Supplier<String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
