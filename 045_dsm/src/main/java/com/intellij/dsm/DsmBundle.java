/*
 * Looks up a message pattern by key in the messages.DsmBundle resource bundle and fills in its
 * parameters with MessageFormat only when some are given, so a pattern used without parameters
 * keeps its quotes and braces as written.
 */
package com.intellij.dsm;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The dependency matrix part's message bundle.
 */
public final class DsmBundle {
  @NonNls private static final String BUNDLE = "messages.DsmBundle";

  private DsmBundle() {
  }

  @NotNull
  public static String message(@NotNull String key, Object... params) {
    String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
