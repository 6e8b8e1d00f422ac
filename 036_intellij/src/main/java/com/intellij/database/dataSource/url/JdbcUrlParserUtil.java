package com.intellij.database.dataSource.url;

import com.intellij.database.dataSource.url.template.StatelessParametersHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.Pair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class JdbcUrlParserUtil {
  private JdbcUrlParserUtil() {
  }

  /** The first URL form that the URL fits, if any. */
  public static @Nullable StatelessJdbcUrlParser select(@NotNull List<? extends StatelessJdbcUrlParser> parsers, @Nullable String url) {
    if (url == null) return null;
    for (StatelessJdbcUrlParser parser : parsers) {
      if (parser.isUrlValueValid(url)) return parser;
    }
    return null;
  }

  /** A parser that keeps a URL of the form, if there is a form. */
  public static @Nullable JdbcUrlParser stateful(@Nullable StatelessJdbcUrlParser parser) {
    return parser == null ? null : parser.createStateful();
  }

  /** The host and port that the URL names, read by the first of the forms it fits; the port given where it names none. */
  public static @Nullable Pair<String, String> extractHostPort(@NotNull List<? extends StatelessJdbcUrlParser> parsers, @NotNull String url,
                                                               @Nullable String defaultPort) {
    JdbcUrlParser parser = stateful(select(parsers, url));
    if (parser == null) return null;
    parser.setUrlText(url);
    String host = parser.getParameter("host");
    if (host == null) return null;
    String port = parser.getParameter("port");
    return Pair.create(host, port == null || port.isEmpty() ? defaultPort : port);
  }

  /** Whether a user signs in through the URL form: it names a server (a host) or takes a user or a password. */
  public static boolean isAuthSupported(@NotNull StatelessParametersHolder holder) {
    Collection<String> parameters = holder.getParameters();
    return parameters.contains("host") || parameters.contains("user") || parameters.contains("password");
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
