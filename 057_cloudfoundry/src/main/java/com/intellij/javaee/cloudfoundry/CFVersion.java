/*
 * Names the two client API generations. Each is bound to a client library description built from
 * an id and an XML resource that is looked up on the classpath when the enum loads.
 */
package com.intellij.javaee.cloudfoundry;

import com.intellij.remoteServer.runtime.clientLibrary.ClientLibraryDescription;

public enum CFVersion {
  /**
   * Class.getResource returns null if the XML file is missing, and the description is then built
   * with a null URL.
   */
  V1("V1", new ClientLibraryDescription("cloud-foundry-v1", CFVersion.class.getResource("/resources/CFClientLibV1.xml"))),
  V2("V2", new ClientLibraryDescription("cloud-foundry-v2-1-1-3", CFVersion.class.getResource("/resources/CFClientLibV2.xml")));

  private final String myId;
  private final ClientLibraryDescription myLibraryDescription;

  CFVersion(String id, ClientLibraryDescription libraryDescription) {
    myId = id;
    myLibraryDescription = libraryDescription;
  }

  public String getId() {
    return myId;
  }

  public ClientLibraryDescription getLibraryDescription() {
    return myLibraryDescription;
  }

  public String toString() {
    return getId();
  }
}
