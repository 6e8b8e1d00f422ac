/*
 * Message bundle of the JPA support: one shared instance loads the bundle named by PATH, and
 * message looks a key up in it, filling in the parameters.
 */
package com.intellij.jpa;

import com.intellij.DynamicBundle;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Message bundle of the JPA support, backed by the resource bundle at PATH.
 */
public final class JpaMessages extends DynamicBundle {
  @NonNls
  public static final String PATH = "messages.JpaMessages";
  private static final JpaMessages INSTANCE = new JpaMessages();

  private JpaMessages() {
    super(PATH);
  }

  public static @Nls @NotNull String message(@NotNull @PropertyKey(resourceBundle = PATH) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
