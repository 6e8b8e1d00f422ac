package com.intellij.database.dataSource.url;

import com.intellij.openapi.util.text.StringUtil;
import org.jetbrains.annotations.NotNull;

import java.util.Map;

public final class JdbcUrlParserUtil {
  private JdbcUrlParserUtil() {
  }

  /** Whether the URL form takes every parameter that has a value, each value as it is. */
  public static boolean areParametersValidFor(@NotNull StatelessJdbcUrlParser parser, @NotNull Map<String, String> parameters) {
    for (Map.Entry<String, String> entry : parameters.entrySet()) {
      if (StringUtil.isEmpty(entry.getValue())) continue;
      if (!parser.getParameters().contains(entry.getKey()) || !parser.isParameterValueValid(entry.getKey(), entry.getValue())) {
        return false;
      }
    }
    return true;
  }
}
