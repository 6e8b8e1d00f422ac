/*
 * Messages come through one shared instance bound to the bundle name. message formats the text at
 * once, while messagePointer returns a Supplier that looks it up only when called.
 */
package com.intellij.database.ide;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/** The database IDE's messages (messages.DataGripBundle). */
public final class DataGripBundle extends DynamicBundle {
  @NonNls private static final String BUNDLE = "messages.DataGripBundle";
  private static final DataGripBundle INSTANCE = new DataGripBundle();

  private DataGripBundle() {
    super(BUNDLE);
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  @NotNull
  public static Supplier<String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
