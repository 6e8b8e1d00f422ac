package com.intellij.javaee.serverInstances;

/** A change of a server instance's state. */
public interface J2EEServerEvent {
  boolean isStateRunning();

  boolean isStateDisconnected();

  boolean isStateBeforeDisconnect();

  boolean isStateProcessKilled();
}
