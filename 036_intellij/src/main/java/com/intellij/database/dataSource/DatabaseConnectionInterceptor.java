package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.openapi.extensions.ExtensionPointName;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CompletionStage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A step that a connection goes through before it is made (credentials, SSL, …): it may change the
 * connection's URL and properties, or give a new try after the connection failed.
 */
public interface DatabaseConnectionInterceptor {
  ExtensionPointName<DatabaseConnectionInterceptor> EP_NAME = ExtensionPointName.create("com.intellij.database.connectionInterceptor");

  /** The connection as it will be made, changed, or none when this step has nothing to do. */
  @Nullable CompletionStage<@NotNull ProtoConnection> intercept(@NotNull ProtoConnection proto, boolean silent);

  /** A connection to try again after the failure, or none to give up. */
  default @Nullable CompletionStage<ProtoConnection> handleConnectionFailure(@NotNull ProtoConnection proto,
                                                                             @NotNull SQLException e,
                                                                             boolean silent,
                                                                             int totalFailConnectionCount) {
    return null;
  }

  /** A connection not made yet: where to, through which run configuration, with which credentials, URL and properties. */
  class ProtoConnection {
    private final DatabaseConnectionPoint myConnectionPoint;
    private final ConsoleRunConfiguration myRunConfiguration;
    private final DatabaseCredentials myCredentials;
    private String myUrl;
    private final Properties myConnectionProperties;
    private final Map<String, Object> myExtraProperties = new HashMap<>();

    public ProtoConnection(@NotNull DatabaseConnectionPoint connectionPoint,
                           @NotNull ConsoleRunConfiguration runConfiguration,
                           @NotNull DatabaseCredentials credentials,
                           @Nullable String url,
                           @NotNull Properties connectionProperties) {
      myConnectionPoint = connectionPoint;
      myRunConfiguration = runConfiguration;
      myCredentials = credentials;
      myUrl = url;
      myConnectionProperties = connectionProperties;
    }

    public @NotNull DatabaseConnectionPoint getConnectionPoint() {
      return myConnectionPoint;
    }

    public @NotNull ConsoleRunConfiguration getRunConfiguration() {
      return myRunConfiguration;
    }

    public @NotNull DatabaseCredentials getCredentials() {
      return myCredentials;
    }

    public @Nullable String getUrl() {
      return myUrl;
    }

    public void setUrl(@Nullable String url) {
      myUrl = url;
    }

    /** The JDBC properties the connection is made with (user, password, the driver's own). */
    public @NotNull Properties getConnectionProperties() {
      return myConnectionProperties;
    }

    /** Settings for the JDBC side that are no JDBC properties (SSL files and key password, …). */
    public @NotNull Map<String, Object> getExtraProperties() {
      return myExtraProperties;
    }
  }
}
