/*
 * Looks up AspectJ plug-in messages in the messages.AspectJBundle resource bundle through one
 * private instance. message formats the text stored under a key with the given parameters.
 */
package com.intellij.lang.aspectj;

import com.intellij.DynamicBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * The AspectJ plug-in's messages.
 */
public final class AspectJBundle extends DynamicBundle {
  private static final String BUNDLE = "messages.AspectJBundle";
  private static final AspectJBundle INSTANCE = new AspectJBundle();

  private AspectJBundle() {
    super(BUNDLE);
  }

  public static @NotNull @Nls String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
