/*
 * Loads message patterns from the messages.SpringMvcBundle resource bundle for the default locale.
 * A pattern is run through MessageFormat only when parameters are passed, so a pattern used
 * without parameters keeps its apostrophes and braces as written.
 */
package com.intellij.spring.web.mvc;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/** The messages of the Spring MVC and WebFlux part. */
public final class SpringMvcBundle {
  @NonNls
  private static final String BUNDLE = "messages.SpringMvcBundle";

  private SpringMvcBundle() {
  }

  public static @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    // A missing key throws MissingResourceException from getString.
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
