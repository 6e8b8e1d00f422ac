/*
 * Exposes the bundle's messages only through the static message method, backed by one private
 * instance created when the class loads.
 */
package com.intellij.jpa.highlighting;

import com.intellij.DynamicBundle;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * Message bundle of the JPA inspections, backed by the resource bundle at PATH.
 */
public final class JpaHighlightingMessages extends DynamicBundle {
  @NonNls
  public static final String PATH = "messages.JpaHighlightingMessages";
  private static final JpaHighlightingMessages INSTANCE = new JpaHighlightingMessages();

  private JpaHighlightingMessages() {
    super(PATH);
  }

  public static @Nls @NotNull String message(@NotNull @PropertyKey(resourceBundle = PATH) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
