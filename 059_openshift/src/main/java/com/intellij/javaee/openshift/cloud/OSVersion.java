/*
 * Lists the OpenShift server versions, each with an id, a display name and a client library
 * description whose definition is read from a bundled XML resource.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.remoteServer.runtime.clientLibrary.ClientLibraryDescription;

public enum OSVersion {
  OS3("OS3", "OpenShift Origin (V3)",
      new ClientLibraryDescription("openshift3-6.1.1", OSVersion.class.getResource("/resources/OS3ClientLib.xml")));

  private final String myId;
  private final String myName;
  private final ClientLibraryDescription myLibraryDescription;

  OSVersion(String id, String name, ClientLibraryDescription libraryDescription) {
    myId = id;
    myName = name;
    myLibraryDescription = libraryDescription;
  }

  public String getId() {
    return myId;
  }

  public String getName() {
    return myName;
  }

  public ClientLibraryDescription getLibraryDescription() {
    return myLibraryDescription;
  }

  /**
   * The id is returned here rather than the display name, so the id is what appears wherever the
   * constant is turned into text.
   */
  @Override
  public String toString() {
    return getId();
  }
}
