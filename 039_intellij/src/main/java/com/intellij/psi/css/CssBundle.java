/*
 * Looks up a message pattern by key in the CSS resource bundle and fills in its parameters with
 * MessageFormat; only static members, no instances.
 */
package com.intellij.psi.css;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Messages of the CSS language support, read from messages/CssBundle.properties.
 */
public final class CssBundle {
  @NonNls private static final String BUNDLE = "messages.CssBundle";

  private CssBundle() {
  }

  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    // Without parameters the pattern is returned unformatted, so doubled quotes stay; with params
    // ["a"], "x {0}" gives "x a".
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
