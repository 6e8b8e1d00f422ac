package com.intellij.database.dataSource.url;

import com.intellij.database.dataSource.DatabaseConnectionPoint;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.util.ObjectPath;
import com.intellij.database.util.TreePattern;
import com.intellij.database.util.TreePatternNode;
import com.intellij.database.dataSource.url.template.StatelessParametersHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.util.Pair;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class JdbcUrlParserUtil {
  /** The first form of the data source's driver that the URL fits; none without a driver. */
  public static @Nullable StatelessJdbcUrlParser select(@NotNull LocalDataSource dataSource, @Nullable String url) {
    DatabaseDriver driver = dataSource.getDatabaseDriver();
    return driver == null ? null : select(driver.getJDBCUrlParsers(), url);
  }

  /** The URL form of the config's driver that its URL fits (a local data source's driver); null where none. */
  public static @Nullable StatelessJdbcUrlParser select(@Nullable com.intellij.database.model.RawConnectionConfig config) {
    return config instanceof LocalDataSource ds ? select(ds, ds.getUrl()) : null;
  }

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

  /** The URL read by the first of the connection point's driver's URL forms that it fits; null where none fits. */
  public static @Nullable JdbcUrlParser parsed(@NotNull DatabaseConnectionPoint point, @Nullable String url) {
    DatabaseDriver driver = point.getDatabaseDriver();
    JdbcUrlParser parser = driver == null ? null : stateful(select(driver.getJDBCUrlParsers(), url));
    if (parser != null) parser.setUrlText(url);
    return parser;
  }

  /** The data source's URL read by the first of its driver's URL forms that the URL fits; null where none fits. */
  public static @Nullable JdbcUrlParser parsed(@Nullable LocalDataSource dataSource) {
    DatabaseDriver driver = dataSource == null ? null : dataSource.getDatabaseDriver();
    String url = dataSource == null ? null : dataSource.getUrl();
    JdbcUrlParser parser = driver == null ? null : stateful(select(driver.getJDBCUrlParsers(), url));
    if (parser != null) parser.setUrlText(url);
    return parser;
  }

  /** The database that the data source's URL names (its "database" parameter), if it names one. */
  public static @Nullable String getBoundParameter(@Nullable LocalDataSource dataSource) {
    JdbcUrlParser parser = parsed(dataSource);
    return parser == null ? null : StringUtil.nullize(parser.getParameter("database"));
  }

  public static @Nullable String getBoundParameter(@NotNull DatabaseConnectionPoint point) {
    return getBoundParameter(point.getDataSource());
  }

  /** Whether the data source's connections are bound to the one database that its URL names. */
  public static boolean isDatabaseBounded(@Nullable LocalDataSource dataSource) {
    return getBoundParameter(dataSource) != null;
  }

  public static boolean isDatabaseBounded(@NotNull DatabaseConnectionPoint point) {
    return isDatabaseBounded(point.getDataSource());
  }

  /** Whether a connection can move to another database than its URL's (a PostgreSQL connection cannot). */
  public static boolean isReboundable(@Nullable LocalDataSource dataSource) {
    return dataSource != null && !dataSource.getDbms().isPostgres();
  }

  public static boolean isReboundable(@NotNull DatabaseConnectionPoint point) {
    return isReboundable(point.getDataSource());
  }

  /**
   * Whether the target is in another database than the current path's (than the URL's database where the current path
   * names none): a connection at the current place would have to change its database to reach it.
   */
  public static boolean outOfBounds(@Nullable LocalDataSource dataSource, @Nullable ObjectPath current, @Nullable ObjectPath target) {
    ObjectPath targetDatabase = target == null ? null : target.findParent(ObjectKind.DATABASE, false);
    if (targetDatabase == null) return false;
    ObjectPath currentDatabase = current == null ? null : current.findParent(ObjectKind.DATABASE, false);
    String currentName = currentDatabase != null ? currentDatabase.name : getBoundParameter(dataSource);
    return currentName != null && !currentName.equalsIgnoreCase(targetDatabase.name);
  }

  /** Whether the pattern takes in a database other than the one the data source's URL names (all databases included). */
  public static boolean outOfBounds(@Nullable LocalDataSource dataSource, @NotNull TreePattern pattern) {
    String bound = getBoundParameter(dataSource);
    TreePatternNode.Group group = pattern.root.getGroup(ObjectKind.DATABASE);
    if (bound == null || group == null) return false;
    if (group.negativeChild != null) return true;
    if (group.positiveChildren == null) return false;
    for (TreePatternNode<TreePatternNode.PositiveNaming> node : group.positiveChildren) {
      for (ObjectName name : node.naming.names) {
        if (!name.name.equalsIgnoreCase(bound)) return true;
      }
    }
    return false;
  }

  public static boolean outOfBounds(@NotNull DatabaseConnectionPoint point, @Nullable ObjectPath current, @Nullable ObjectPath target) {
    return outOfBounds(point.getDataSource(), current, target);
  }

  /**
   * The connection point that reaches the destination: the same point where the destination is in the URL's database
   * (or a connection moves between databases), else one whose URL names the destination's database.
   */
  public static @NotNull DatabaseConnectionPoint connectedTo(@NotNull DatabaseConnectionPoint point, @NotNull ObjectPath destination) {
    if (isReboundable(point) || !outOfBounds(point, null, destination)) return point;
    ObjectPath database = destination.findParent(ObjectKind.DATABASE, false);
    JdbcUrlParser parser = parsed(point.getDataSource());
    if (database == null || parser == null) return point;
    parser.setParameter("database", database.name);
    String url = parser.getUrlText();
    return new DatabaseConnectionPoint() {
      @Override
      public @NotNull LocalDataSource getDataSource() {
        return point.getDataSource();
      }

      @Override
      public @Nullable DatabaseDriver getDatabaseDriver() {
        return point.getDatabaseDriver();
      }

      @Override
      public boolean isReadOnly() {
        return point.isReadOnly();
      }

      @Override
      public @NotNull Map<String, String> getAdditionalJdbcProperties() {
        return point.getAdditionalJdbcProperties();
      }

      @Override
      public @NotNull java.util.Properties getConnectionProperties() {
        return point.getConnectionProperties();
      }

      @Override
      public @Nullable String getEffectiveUrl(@NotNull com.intellij.openapi.project.Project project) {
        return url;
      }
    };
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
