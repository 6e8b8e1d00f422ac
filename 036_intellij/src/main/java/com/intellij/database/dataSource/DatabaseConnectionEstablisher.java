package com.intellij.database.dataSource;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.dataSource.DatabaseConnectionInterceptor.ProtoConnection;
import com.intellij.database.dataSource.connection.ConnectionRequestor;
import com.intellij.database.remote.jdbc.RemoteConnection;
import com.intellij.database.remote.jdbc.RemoteDriver;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.DbImplUtil;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletionStage;

/**
 * Makes a data source's connections: the connection to be made goes through the data source's way of signing in and
 * the other registered steps (SSL, …), then the driver that the JDBC server loaded for the data source connects to its
 * URL. Where that fails, each step may give a new try (new credentials, say); without one, the failure stands.
 */
public final class DatabaseConnectionEstablisher {
  private static final int MAX_TRIES = 5;

  private DatabaseConnectionEstablisher() {
  }

  /** The steps a connection to the data source goes through: its way of signing in first, then the others registered. */
  static @NotNull List<DatabaseConnectionInterceptor> interceptorsFor(@NotNull LocalDataSource dataSource) {
    List<DatabaseConnectionInterceptor> result = new ArrayList<>();
    DatabaseAuthProvider auth = DatabaseAuthProvider.get(dataSource.getAuthProviderId());
    result.add(auth != null ? auth : DatabaseAuthProvider.getDefault(dataSource));
    for (DatabaseConnectionInterceptor interceptor : DatabaseConnectionInterceptor.EP_NAME.getExtensionList()) {
      if (!(interceptor instanceof DatabaseAuthProvider)) result.add(interceptor);
    }
    return result;
  }

  /**
   * The connection to be made to the point, as its steps leave it: URL, the data source's and the point's JDBC
   * properties, then what each step sets; {@code silent} steps ask the user nothing, nor where {@code askPassword} is off.
   */
  public static @NotNull AsyncTask<ProtoConnection> processInterceptors(@NotNull ConsoleRunConfiguration configuration,
                                                                        @NotNull DatabaseConnectionPoint point,
                                                                        boolean silent,
                                                                        boolean askPassword) {
    LocalDataSource dataSource = point.getDataSource();
    Properties properties = dataSource.getConnectionProperties();
    properties.putAll(point.getAdditionalJdbcProperties());
    ProtoConnection proto = new ProtoConnection(point, configuration, configuration.CREDENTIALS, dataSource.getUrl(), properties);
    boolean quiet = silent || !askPassword;
    AsyncTask<ProtoConnection> task = AsyncTask.completed(proto);
    for (DatabaseConnectionInterceptor interceptor : interceptorsFor(dataSource)) {
      task = task.applyAsync(null, p -> intercepted(p, interceptor.intercept(p, quiet)));
    }
    return task;
  }

  private static @NotNull AsyncTask<ProtoConnection> intercepted(@NotNull ProtoConnection proto, @Nullable CompletionStage<ProtoConnection> stage) {
    return stage == null ? AsyncTask.completed(proto) : AsyncTask.currentFrame().wrap(stage);
  }

  /** A connection to the point through the run configuration's JDBC server, for the requestor. */
  public static @NotNull AsyncTask<DatabaseConnection> establishConnection(@NotNull DatabaseConnectionPoint point,
                                                                           @NotNull ConsoleRunConfiguration configuration,
                                                                           @NotNull ConnectionRequestor requestor,
                                                                           @NotNull Project project,
                                                                           boolean askPassword) {
    return AsyncTask.frame(DatabaseBundle.message("progress.text.connecting.to.database")).computeAsync(
      AsyncUtil.getPoolExecutor(),
      () -> processInterceptors(configuration, point, !askPassword, askPassword)
        .applyAsync(null, proto -> connect(proto, requestor, project, !askPassword, 0)));
  }

  private static @NotNull AsyncTask<DatabaseConnection> connect(@NotNull ProtoConnection proto,
                                                                @NotNull ConnectionRequestor requestor,
                                                                @NotNull Project project,
                                                                boolean silent,
                                                                int failures) {
    try {
      return AsyncTask.completed(connectNow(proto, requestor, project));
    }
    catch (SQLException e) {
      if (failures + 1 < MAX_TRIES) {
        for (DatabaseConnectionInterceptor interceptor : interceptorsFor(proto.getConnectionPoint().getDataSource())) {
          CompletionStage<ProtoConnection> retry = interceptor.handleConnectionFailure(proto, e, silent, failures + 1);
          if (retry != null) {
            return AsyncTask.currentFrame().wrap(retry).applyAsync(null, p -> connect(p, requestor, project, silent, failures + 1));
          }
        }
      }
      return AsyncTask.exceptional(e);
    }
    catch (Exception e) {
      return AsyncTask.exceptional(e);
    }
  }

  /** Connects the way the proto connection says; null where the driver takes no such URL. */
  private static @Nullable DatabaseConnection connectNow(@NotNull ProtoConnection proto,
                                                         @NotNull ConnectionRequestor requestor,
                                                         @NotNull Project project) throws Exception {
    DatabaseConnectionPoint point = proto.getConnectionPoint();
    LocalDataSource dataSource = point.getDataSource();
    ConsoleRunConfiguration configuration = proto.getRunConfiguration();
    RemoteDriver driver = JdbcDriverManager.getDriverManager(project).getDriver(dataSource, configuration);
    if (driver == null) return null;
    Properties properties = new Properties();
    properties.putAll(proto.getConnectionProperties());
    proto.getExtraProperties().forEach((key, value) -> {
      if (value != null) properties.put(key, value);
    });
    RemoteConnection connection = JdbcNativeUtil.computeRemote(() -> driver.connect(proto.getUrl(), properties));
    if (connection == null) return null;
    try {
      DataSourceInfo.DetectedDbms detected = DataSourceInfo.getDetected(connection);
      if (point.isReadOnly()) DbImplUtil.tryToSetReadOnly(connection, true, detected.dbms);
      return new SimpleDatabaseConnection(point, configuration, requestor, connection, detected);
    }
    catch (Throwable t) {
      try {
        connection.close();
      }
      catch (Throwable closeError) {
        t.addSuppressed(closeError);
      }
      throw t;
    }
  }
}
