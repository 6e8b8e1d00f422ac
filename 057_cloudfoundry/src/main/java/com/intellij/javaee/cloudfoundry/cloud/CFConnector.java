/*
 * Opens a connection to a CloudFoundry server asynchronously. On the task executor it downloads
 * the client library for the configured version and picks the V2 or V1 runtime instance by the
 * configuration's flag. That instance then finishes connecting and reports to the callback.
 */
package com.intellij.javaee.cloudfoundry.cloud;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.clientLibrary.ClientLibraryDescription;
import com.intellij.remoteServer.runtime.clientLibrary.ClientLibraryManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CFConnector extends ServerConnector<CFDeploymentConfiguration> {
  private static final Logger LOG = Logger.getInstance(CFConnector.class);

  private final CFServerConfiguration myConfiguration;
  private final ServerTaskExecutor myTasksExecutor;

  public CFConnector(CFServerConfiguration configuration, ServerTaskExecutor tasksExecutor) {
    myConfiguration = configuration;
    myTasksExecutor = tasksExecutor;
  }

  public void connect(@NotNull final ServerConnector.ConnectionCallback<CFDeploymentConfiguration> callback) {
    // The download and runtime setup run inside the submitted task, off the calling thread; the
    // callback is passed to the executor alongside the task.
    myTasksExecutor.submit(() -> {
      List<File> clientLibrary;
      try {
        ClientLibraryDescription libraryDescription = myConfiguration.getVersion().getLibraryDescription();
        clientLibrary = ClientLibraryManager.getInstance().download(libraryDescription);
      }
      catch (IOException e) {
        LOG.info(e);
        callback.errorOccurred("Failed to download client libraries: " + e.getMessage());
        return;
      }

      CFServerRuntimeInstanceBase serverRuntimeInstance;
      // Both runtimes receive the same configuration, executor and downloaded library files.
      if (myConfiguration.isV2()) {
        serverRuntimeInstance = new CFServerRuntimeInstanceV2(myConfiguration, myTasksExecutor, clientLibrary);
      }
      else {
        serverRuntimeInstance = new CFServerRuntimeInstanceV1(myConfiguration, myTasksExecutor, clientLibrary);
      }
      serverRuntimeInstance.connect(callback);
    }, callback);
  }
}
