package com.intellij.database.remote.jdbc.helpers;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The JDBC side of Cassandra: its collection values written as CQL literals. */
public class CassJdbcHelper extends JdbcHelper {
  @Override
  public boolean supportsEscape() {
    return false;
  }

  @Override
  public boolean supportsTransactions() {
    return false;
  }

  /** The value as a CQL literal: a map as {@code {k: v}}, a set as {@code {a, b}}, a list as {@code [a, b]}, text quoted. */
  public static String toValidLiteral(Object value) {
    StringBuilder sb = new StringBuilder();
    append(sb, value);
    return sb.toString();
  }

  private static void append(StringBuilder sb, Object value) {
    if (value instanceof Map<?, ?> map) {
      sb.append('{');
      for (Iterator<? extends Map.Entry<?, ?>> it = map.entrySet().iterator(); it.hasNext(); ) {
        Map.Entry<?, ?> e = it.next();
        append(sb, e.getKey());
        sb.append(": ");
        append(sb, e.getValue());
        if (it.hasNext()) sb.append(", ");
      }
      sb.append('}');
    }
    else if (value instanceof Collection<?> collection) {
      boolean list = value instanceof List;
      sb.append(list ? '[' : '{');
      for (Iterator<?> it = collection.iterator(); it.hasNext(); ) {
        append(sb, it.next());
        if (it.hasNext()) sb.append(", ");
      }
      sb.append(list ? ']' : '}');
    }
    else if (value instanceof CharSequence || value instanceof java.util.Date || value instanceof java.time.temporal.Temporal) {
      sb.append('\'').append(value.toString().replace("'", "''")).append('\'');
    }
    else {
      sb.append(value);
    }
  }
}
