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
}
