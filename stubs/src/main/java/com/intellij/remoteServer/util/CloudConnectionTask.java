// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.RemoteServer;

/** A task run on a connection to a server; the stand-in host opens no connection, so it never runs. */
public class CloudConnectionTask<T, SC, DC, SR> {
  public CloudConnectionTask(Project project, String title, RemoteServer<SC> server) {
  }

  protected T run(SR serverRuntime) throws ServerRuntimeException {
    return null;
  }

  protected void postPerform(T result) {
  }

  public T performSync() {
    return null;
  }

  public void performAsync() {
  }

  public void performAsync(Disposable disposable) {
  }
}
