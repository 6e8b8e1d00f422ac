// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime.clientLibrary;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** The host's downloader of client libraries; the stand-in host downloads none. */
public class ClientLibraryManager {
  public static ClientLibraryManager getInstance() {
    return new ClientLibraryManager();
  }

  public List<File> download(ClientLibraryDescription description) throws IOException {
    return List.of();
  }

  /** The libraries downloaded; the stand-in host downloads none. */
  public List<File> getLibraries(ClientLibraryDescription description) {
    return List.of();
  }

  /** Throws where the libraries cannot be had; the stand-in host reports nothing. */
  public void checkConfiguration(ClientLibraryDescription description, com.intellij.openapi.project.Project project,
                                 javax.swing.JComponent component) throws com.intellij.execution.configurations.RuntimeConfigurationError {
  }

  /** Downloads the libraries in the background, telling the listeners when done; the stand-in host downloads none. */
  public void download(ClientLibraryDescription description, com.intellij.openapi.project.Project project, javax.swing.JComponent component) {
  }

  /** Whether the libraries are downloaded; the stand-in host downloads none. */
  public boolean isDownloaded(ClientLibraryDescription description) {
    return false;
  }

  public void addListener(CloudClientLibraryManagerListener listener, com.intellij.openapi.Disposable parentDisposable) {
  }

  /** Told when a download ends. */
  public interface CloudClientLibraryManagerListener {
    void downloaded();
  }
}
