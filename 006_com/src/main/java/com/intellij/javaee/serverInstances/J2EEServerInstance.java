/*
 * Contract for one application server of a run: start with the run's process handler or connect
 * (which may throw any exception), state queries, shutdown, error reporting and state-listener
 * registration, with the configuration model and integration behind it.
 */
package com.intellij.javaee.serverInstances;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.execution.process.ProcessHandler;

/** A running (or connecting) application server of a run configuration. */
public interface J2EEServerInstance {
  void start(ProcessHandler processHandler);

  boolean connect() throws Exception;

  boolean isConnected();

  boolean isStarting();

  boolean isStopped();

  void shutdown();

  String getName();

  CommonModel getCommonModel();

  AppServerIntegration getIntegration();

  void registerServerError(Throwable e);

  void addServerListener(J2EEServerStateListener listener);

  void removeServerListener(J2EEServerStateListener listener);
}
