/*
 * Connects to the remote service away from the caller's thread. connect submits a task to the
 * shared executor. The task downloads the client libraries described by an XML resource, then
 * passes them, with the server configuration and the same executor, to a new runtime instance that
 * finishes the connection. A failed download is reported through the callback rather than thrown.
 */
package com.intellij.javaee.cloudbees.cloud;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remoteServer.runtime.ServerConnector;
import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import com.intellij.remoteServer.runtime.clientLibrary.ClientLibraryDescription;
import com.intellij.remoteServer.runtime.clientLibrary.ClientLibraryManager;
import com.intellij.util.ThrowableRunnable;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CBConnector extends ServerConnector<CBDeploymentConfiguration> {
  private static final Logger LOG = Logger.getInstance(CBConnector.class);

  public static final ClientLibraryDescription LIBRARY_DESCRIPTION =
    new ClientLibraryDescription("cloudbees", CBConnector.class.getResource("/resources/CBClientLib.xml"));

  private final CBServerConfiguration myConfiguration;
  private final ServerTaskExecutor myTasksExecutor;


  public CBConnector(@NotNull CBServerConfiguration configuration, @NotNull ServerTaskExecutor tasksExecutor) {
    myConfiguration = configuration;
    myTasksExecutor = tasksExecutor;
  }

  @Override
  public void connect(@NotNull final ConnectionCallback<CBDeploymentConfiguration> callback) {
    myTasksExecutor.submit(new ThrowableRunnable<Exception>() {
      @Override
      public void run() throws Exception {
        List<File> libraryFiles;
        try {
          // An IOException here is logged at info level and its message is sent to the callback,
          // and the task returns without creating a runtime instance. The callback is also passed
          // to submit as its second argument.
          libraryFiles = ClientLibraryManager.getInstance().download(LIBRARY_DESCRIPTION);
        }
        catch (IOException e) {
          LOG.info(e);
          callback.errorOccurred("Failed to download client libraries: " + e.getMessage());
          return;
        }
        CBServerRuntimeInstance runtimeInstance = new CBServerRuntimeInstance(myConfiguration, myTasksExecutor, libraryFiles);
        // The runtime instance receives the callback, so finishing the connection is left to it
        // and not to this connector.
        runtimeInstance.connect(callback);
      }
    }, callback);
  }
}
