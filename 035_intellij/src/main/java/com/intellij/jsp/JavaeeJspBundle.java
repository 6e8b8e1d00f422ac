/*
 * Looks up the tag library support's localized messages by key from one shared bundle, filling in
 * the given parameters.
 */
package com.intellij.jsp;

import com.intellij.DynamicBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/** Messages of the tag library support: documentation, validation and method references. */
public class JavaeeJspBundle extends DynamicBundle {
  @NonNls
  private static final String PATH_TO_BUNDLE = "messages.JavaeeJspBundle";
  /**
   * The only instance; the private constructor keeps others from being made.
   */
  private static final JavaeeJspBundle ourInstance = new JavaeeJspBundle();

  private JavaeeJspBundle() {
    super(PATH_TO_BUNDLE);
  }

  public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, Object @NotNull ... params) {
    return ourInstance.getMessage(key, params);
  }
}
