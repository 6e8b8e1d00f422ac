// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime.clientLibrary;

import java.net.URL;

public class ClientLibraryDescription {
  private final String id;
  private final URL descriptionUrl;

  public ClientLibraryDescription(String id, URL descriptionUrl) {
    this.id = id;
    this.descriptionUrl = descriptionUrl;
  }

  public String getId() {
    return id;
  }

  public URL getDescriptionUrl() {
    return descriptionUrl;
  }
}
