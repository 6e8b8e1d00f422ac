package com.intellij.database.dataSource.url.template;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Pattern;

/** The decomposition of a text (a JDBC URL) by a template into literal parts and parameters. */
public final class TextDecomposition {
  private TextDecomposition() {
  }

  /** Gives the pattern that a value of a parameter type matches. */
  public interface PatternFactory {
    /** @return null for a type it does not know */
    @Nullable Pattern getPattern(@NotNull String type, @Nullable String configuration, @Nullable String patternOverride);
  }
}
