package com.intellij.javaee.oss.transport;

/** One transport target a remote server uses: its name, kind and the caption its editor shows. */
public class RemoteStagingTargetDefinition {
  private final String myName;
  private final TransportTargetKind myKind;
  private final String myCaption;

  public RemoteStagingTargetDefinition(String name, TransportTargetKind kind, String caption) {
    myName = name;
    myKind = kind;
    myCaption = caption;
  }

  public String getName() {
    return myName;
  }

  public TransportTargetKind getKind() {
    return myKind;
  }

  public String getCaption() {
    return myCaption;
  }
}
