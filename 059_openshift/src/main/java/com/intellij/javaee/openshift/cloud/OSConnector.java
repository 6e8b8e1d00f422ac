/*
 * Connects to a configured server on the task executor. It first downloads the client libraries
 * described by the configuration's version, then hands the server, executor and library files to
 * OS3ServerRuntimeInstance. That instance completes the connection through the same callback.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.clientLibrary.ClientLibraryDescription;
import com.intellij.remoteServer.runtime.clientLibrary.ClientLibraryManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OSConnector extends ServerConnector<OSDeploymentConfiguration> {
  private static final Logger LOG = Logger.getInstance(OSConnector.class);
  private final RemoteServer<OS3CloudConfiguration> myServer;
  private final ServerTaskExecutor myTasksExecutor;

  public OSConnector(final RemoteServer<OS3CloudConfiguration> server, final ServerTaskExecutor tasksExecutor) {
    myServer = server;
    myTasksExecutor = tasksExecutor;
  }

  @Override
  public void connect(@NotNull final ConnectionCallback<OSDeploymentConfiguration> callback) {
    // The callback is also passed to submit() alongside the task.
    myTasksExecutor.submit(() -> {
      List<File> clientLibrary;
      try {
        final ClientLibraryDescription libraryDescription = myServer.getConfiguration().getVersion().getLibraryDescription();
        // Downloads the library files named by the configured version's description.
        clientLibrary = ClientLibraryManager.getInstance().download(libraryDescription);
      } catch (IOException e) {
        LOG.info(e);
        // A failed download is reported through the callback with the exception message. The
        // return prevents a runtime instance from being created without libraries.
        callback.errorOccurred("Failed to download client libraries: " + e.getMessage());
        return;
      }

      new OS3ServerRuntimeInstance(myServer, myTasksExecutor, clientLibrary).connect(callback);
    }, callback);
  }
}
