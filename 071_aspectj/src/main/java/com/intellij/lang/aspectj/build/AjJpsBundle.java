/*
 * Looks up AspectJ build messages in the messages.AjJpsBundle resource bundle through one private
 * instance. message formats the text stored under a key with the given parameters.
 */
package com.intellij.lang.aspectj.build;

import com.intellij.DynamicBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * The messages of the AspectJ build.
 */
public final class AjJpsBundle extends DynamicBundle {
  private static final String BUNDLE = "messages.AjJpsBundle";
  private static final AjJpsBundle INSTANCE = new AjJpsBundle();

  private AjJpsBundle() {
    super(BUNDLE);
  }

  public static @NotNull @Nls String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
