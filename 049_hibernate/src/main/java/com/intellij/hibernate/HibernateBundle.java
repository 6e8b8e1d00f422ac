/*
 * Gives the plugin's code its localized messages from the messages.HibernateBundle resource bundle
 * through one shared private instance.
 */
package com.intellij.hibernate;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class HibernateBundle extends DynamicBundle {
  @NonNls private static final String BUNDLE = "messages.HibernateBundle";
  private static final HibernateBundle INSTANCE = new HibernateBundle();

  private HibernateBundle() {
    super(BUNDLE);
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }

  /**
   * Unlike message, this returns a supplier that looks up and formats the text only when it is
   * called.
   */
  @NotNull
  public static Supplier<String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
