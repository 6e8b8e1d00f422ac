/*
 * Looks up the SQL plugin's user-facing messages by key in the resource bundle at PATH, through
 * one shared instance: at once, lazily through a Supplier, or with a fallback text.
 */
package com.intellij.sql;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class SqlBundle extends DynamicBundle {
  @NonNls
  public static final String PATH = "messages.SqlBundle";
  private static final SqlBundle INSTANCE = new SqlBundle();

  private SqlBundle() {
    super(PATH);
  }

  /**
   * The PropertyKey annotation ties the key to the bundle at PATH, so the IDE can check that the
   * key exists there.
   */
  public static @Nls @NotNull String message(@NotNull @PropertyKey(resourceBundle = PATH) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  /** The key's message, or the default where the bundle has no such key. */
  public static @Nls @NotNull String messageOr(@NotNull String key, @NotNull String defaultValue, Object @NotNull ... params) {
    String message = INSTANCE.messageOrNull(key, params);
    return message != null ? message : defaultValue;
  }

  public static @NotNull Supplier<@Nls String> messagePointer(@NotNull @PropertyKey(resourceBundle = PATH) String key, Object @NotNull ... params) {
    // The lookup waits until the Supplier is asked for its value.
    return INSTANCE.getLazyMessage(key, params);
  }
}
