/*
 * Loads message texts from one resource bundle through a single shared instance. message looks up
 * the key and formats it with the parameters.
 */
package com.intellij.javaee.web;

import com.intellij.DynamicBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/** The messages of the web model and its inspections. */
public final class WebBundle extends DynamicBundle {
  /**
   * This one constant feeds the super constructor and the PropertyKey annotation, so keys are
   * checked against the bundle that is actually loaded.
   */
  @NonNls private static final String PATH = "messages.WebBundle";
  private static final WebBundle INSTANCE = new WebBundle();

  private WebBundle() {
    super(PATH);
  }

  public static @NotNull String message(@NotNull @PropertyKey(resourceBundle = PATH) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
