package com.intellij.database.dataSource.url;

import com.intellij.database.dataSource.url.template.StatelessParametersHolder;
import java.util.EnumSet;
import org.jetbrains.annotations.NotNull;

/** A driver's way of reading JDBC URLs of one form (one URL template): which URLs fit, and their parameters. */
public interface StatelessJdbcUrlParser extends StatelessParametersHolder {
  /** The name of the URL form ("default", "Remote", …); forms of one name are shown as one group. */
  @NotNull String getName();

  boolean isUrlValueValid(@NotNull String url);

  /** A parser that keeps one URL and its parameter values, and rewrites the URL when a value changes. */
  @NotNull JdbcUrlParser createStateful();

  /** Where the databases of this URL form are: on a host, in a file, or in a folder (by the types of its parameters). */
  default @NotNull EnumSet<LocationType> getPossibleLocations() {
    EnumSet<LocationType> result = EnumSet.noneOf(LocationType.class);
    for (String parameter : getParameters()) {
      String type = getParameterType(parameter);
      if ("host".equals(type)) result.add(LocationType.REMOTE);
      else if ("file".equals(type)) result.add(LocationType.FILE);
      else if ("path".equals(type)) result.add(LocationType.DIRECTORY);
    }
    return result;
  }

  enum LocationType { REMOTE, FILE, DIRECTORY }
}
