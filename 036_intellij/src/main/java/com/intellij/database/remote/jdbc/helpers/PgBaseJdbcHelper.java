package com.intellij.database.remote.jdbc.helpers;

import java.util.Locale;
import java.util.Set;

/** The JDBC side of PostgreSQL and the databases built on it. */
public class PgBaseJdbcHelper extends JdbcHelper {
  /** Types whose values {@code =} does not compare; {@code ~=} does (geometric types). */
  private static final Set<String> CUSTOM_OPERATOR_TYPES = Set.of("point", "box", "polygon", "circle", "lseg", "path", "line");
  /** Types without an equality operator, which a row's {@code WHERE} clause cannot compare. */
  private static final Set<String> NOT_COMPARABLE = Set.of("json", "xml", "point", "polygon", "circle", "path", "line", "lseg", "box");

  public static boolean isCustomOperatorType(String typeName) {
    return typeName != null && CUSTOM_OPERATOR_TYPES.contains(typeName.toLowerCase(Locale.ROOT));
  }

  public static boolean canCompare(String typeName) {
    return typeName == null || !NOT_COMPARABLE.contains(typeName.toLowerCase(Locale.ROOT));
  }

  @Override
  public boolean supportsIlike() {
    return true;
  }

  @Override
  public boolean isZonedTimestampColumn(String typeName, int jdbcType) {
    return "timestamptz".equalsIgnoreCase(typeName) || super.isZonedTimestampColumn(typeName, jdbcType);
  }

  @Override
  public boolean isZonedTimeColumn(String typeName) {
    return "timetz".equalsIgnoreCase(typeName);
  }
}
