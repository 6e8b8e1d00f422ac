/*
 * Looks up localized message texts in the resource bundle named by PATH through one shared
 * instance, either at once with message or deferred as a Supplier with messagePointer.
 */
package com.intellij.javaee;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Message bundle backed by the resource bundle at PATH; a single instance serves all lookups.
 */
public final class J2EEBundle extends DynamicBundle {
  @NonNls
  public static final String PATH = "messages.J2EEBundle";
  private static final J2EEBundle INSTANCE = new J2EEBundle();

  private J2EEBundle() {
    super(PATH);
  }

  /**
   * Resolves the key and fills in the params at the moment of the call.
   */
  public static @Nls @NotNull String message(@NotNull @PropertyKey(resourceBundle = PATH) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  /**
   * The text is looked up only when the Supplier's get is called, not when the pointer is made.
   */
  public static @NotNull Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = PATH) String key, Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
