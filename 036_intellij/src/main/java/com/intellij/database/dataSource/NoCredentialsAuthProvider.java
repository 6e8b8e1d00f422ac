package com.intellij.database.dataSource;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.util.DbImplUtil;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

/** Signing in with no credentials: for a data source whose URL form takes no user, password or server (a file). */
public class NoCredentialsAuthProvider implements DatabaseAuthProvider {
  public static final String ID = "no-auth";

  @Override
  public @NotNull String getId() {
    return ID;
  }

  @Override
  public @Nls @NotNull String getDisplayName() {
    return DatabaseBundle.message("database.auth.type.no.auth");
  }

  @Override
  public boolean isApplicable(@NotNull LocalDataSource dataSource) {
    return true;
  }

  /** The connection as it is: nothing to add. */
  @Override
  public @Nullable CompletionStage<@NotNull ProtoConnection> intercept(@NotNull ProtoConnection proto, boolean silent) {
    return CompletableFuture.completedFuture(proto);
  }

  /**
   * Whether the data source's URL form takes credentials (names a server, a user or a password); a URL of no known
   * form does. {@code ignoreUrl} asks about the driver's first form, whatever the URL; {@code ignoreDriver} about the
   * form of the generic driver of the data source's DBMS.
   */
  public static boolean isAuthRequired(@NotNull LocalDataSource dataSource, boolean ignoreUrl, boolean ignoreDriver) {
    DatabaseDriver driver = ignoreDriver ? DbImplUtil.guessDatabaseDriver(dataSource.getDbms()) : dataSource.getDatabaseDriver();
    if (driver == null) return true;
    StatelessJdbcUrlParser parser = ignoreUrl ? (driver.getJDBCUrlParsers().isEmpty() ? null : driver.getJDBCUrlParsers().get(0))
                                              : JdbcUrlParserUtil.select(driver.getJDBCUrlParsers(), dataSource.getUrl());
    return parser == null || JdbcUrlParserUtil.isAuthSupported(parser);
  }
}
