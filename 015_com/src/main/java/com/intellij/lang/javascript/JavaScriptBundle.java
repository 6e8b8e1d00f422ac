/*
 * Looks up JavaScript message texts by key from the messages.JavaScriptBundle resources through
 * one shared instance: message returns the formatted text at once, while messagePointer returns a
 * Supplier that gets the text when it is asked.
 */
package com.intellij.lang.javascript;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * The messages of JavaScript and TypeScript support.
 */
public final class JavaScriptBundle extends DynamicBundle {
  @NonNls
  public static final String BUNDLE = "messages.JavaScriptBundle";
  private static final JavaScriptBundle INSTANCE = new JavaScriptBundle();

  public static String message(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  public static @NotNull Supplier<String> messagePointer(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key,
                                                         Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }

  private JavaScriptBundle() {
    super(BUNDLE);
  }
}
