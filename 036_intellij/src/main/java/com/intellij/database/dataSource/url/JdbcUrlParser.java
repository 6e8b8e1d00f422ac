package com.intellij.database.dataSource.url;

import com.intellij.database.dataSource.url.template.MutableParametersHolder;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/** A URL read by one URL form: its parameter values, which can be set, giving the URL rewritten. */
public interface JdbcUrlParser extends StatelessJdbcUrlParser, MutableParametersHolder {
  /** Reads the URL; {@link #isValid()} tells whether it fits the form. */
  void setUrlText(@NotNull String url);

  /** Reads the URL as {@link #setUrlText} does; a URL that does not fit leaves the parameters empty. */
  void setUrlTextTolerantly(@NotNull String url);

  @NotNull String getUrlText();

  /** Whether the URL fits the form. */
  boolean isValid();

  /** The parts of the URL that do not fit the form. */
  @NotNull Collection<TextRange> getInvalidRanges();

  /** Where the parameter's value stands in the URL; null where it is not in it. */
  @Nullable TextRange getParameterRange(@NotNull String key);
}
