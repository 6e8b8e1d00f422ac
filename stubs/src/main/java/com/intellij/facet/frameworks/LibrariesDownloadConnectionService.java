// Stand-in for the host platform: only what the parts call.
package com.intellij.facet.frameworks;

/** Where the host downloads library descriptions from. */
public class LibrariesDownloadConnectionService {
  public static LibrariesDownloadConnectionService getInstance() {
    return host.Registry.service(LibrariesDownloadConnectionService.class);
  }

  /** The download service's URL (the stand-in is configured with none). */
  public String getServiceUrl() {
    return null;
  }
}
