package com.intellij.javaee.transport;

/** A kind of transport host (a local or mounted folder, an FTP server, ...). */
public class TransportType {
  private final String myId;
  private final String myName;

  public TransportType(String id, String name) {
    myId = id;
    myName = name;
  }

  public String getId() {
    return myId;
  }

  public String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
