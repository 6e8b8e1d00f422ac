/*
 * Opens a connection to a CloudFoundry server as a background task on the executor. It first
 * downloads the client libraries described by the configured version. It then picks a V1 or V2
 * runtime instance from the configuration and hands the callback to it. A failed download is
 * logged, reported through the callback as an error, and ends the attempt.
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

  public CFConnector(CFServerConfiguration configuration,
                     ServerTaskExecutor tasksExecutor) {
    myConfiguration = configuration;
    myTasksExecutor = tasksExecutor;
  }

  @Override
  public void connect(@NotNull ConnectionCallback<CFDeploymentConfiguration> callback) {
    myTasksExecutor.submit(() -> {
      List<File> libs;
      try {
        ClientLibraryDescription libraryDescription = myConfiguration.getVersion().getLibraryDescription();
        libs = ClientLibraryManager.getInstance().download(libraryDescription);
      }
      catch (IOException e) {
        LOG.info(e);
        callback.errorOccurred("Failed to download client libraries: " + e.getMessage());
        // Returning here means no runtime instance is built without the downloaded libraries.
        return;
      }
      CFServerRuntimeInstanceBase serverRuntimeInstance;
      // isV2 alone selects the runtime class. Both classes receive the same configuration,
      // executor and downloaded jars, and the chosen instance takes over the callback.
      if (myConfiguration.isV2()) {
        serverRuntimeInstance = new CFServerRuntimeInstanceV2(myConfiguration, myTasksExecutor, libs);
      }
      else {
        serverRuntimeInstance = new CFServerRuntimeInstanceV1(myConfiguration, myTasksExecutor, libs);
      }
      serverRuntimeInstance.connect(callback);
    }, callback);
  }
}
