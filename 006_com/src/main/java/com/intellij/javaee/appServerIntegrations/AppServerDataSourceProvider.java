package com.intellij.javaee.appServerIntegrations;

import com.intellij.database.autoconfig.DataSourceDetector;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

/** A server integration's reader of the data sources set up on a running server (AppServerIntegration.getDataSourceProvider). */
public interface AppServerDataSourceProvider {
  /** Adds the data sources of the connected server to the builder. */
  void loadDataSourcesFromServer(J2EEServerInstance serverInstance, DataSourceDetector.Builder builder);
}
