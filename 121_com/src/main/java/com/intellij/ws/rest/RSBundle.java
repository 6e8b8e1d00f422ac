/*
 * Looks up the REST support's localized messages by key and fills in the given parameters, either
 * at once or lazily through a supplier.
 */
package com.intellij.ws.rest;

import com.intellij.CommonBundle;

import java.util.ResourceBundle;
import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/** The REST support's messages, in {@code messages/RSBundle.properties}. */
public final class RSBundle {
  @NonNls private static final String BUNDLE = "messages.RSBundle";

  private RSBundle() {
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    // The bundle is fetched again on each call, and CommonBundle formats the text found under the
    // key with params.
    return CommonBundle.message(ResourceBundle.getBundle(BUNDLE), key, params);
  }

  @NotNull
  public static Supplier<String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    // The lookup is deferred until get is called, so the text comes from the bundle as it is at
    // that moment. The params array is captured as passed.
    return () -> message(key, params);
  }
}
