package com.intellij.database.dataSource.url;

import com.intellij.database.dataSource.url.template.StatelessParametersHolder;
import org.jetbrains.annotations.NotNull;

/** A driver's way of reading JDBC URLs of one form (one URL template): which URLs fit, and their parameters. */
public interface StatelessJdbcUrlParser extends StatelessParametersHolder {
  /** The name of the URL form ("default", "Remote", …); forms of one name are shown as one group. */
  @NotNull String getName();

  boolean isUrlValueValid(@NotNull String url);

  /** A parser that keeps one URL and its parameter values, and rewrites the URL when a value changes. */
  @NotNull JdbcUrlParser createStateful();
}
