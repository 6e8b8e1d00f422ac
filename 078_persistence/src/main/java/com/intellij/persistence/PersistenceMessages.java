/*
 * Looks up a message pattern by key in a resource bundle and fills in the parameters with
 * MessageFormat.
 */
package com.intellij.persistence;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The persistence part's message bundle.
 */
public final class PersistenceMessages {
  @NonNls private static final String BUNDLE = "messages.PersistenceMessages";

  private PersistenceMessages() {
  }

  @NotNull
  public static String message(@NotNull String key, Object... params) {
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    // With no parameters the raw pattern is returned unformatted, so "it''s" keeps both quotes.
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
