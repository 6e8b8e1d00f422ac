package com.intellij.javaee.serverInstances;

import java.util.EventListener;

/** Told when a server instance's state changes (started, connected, stopped). */
public interface J2EEServerStateListener extends EventListener {
  void serverStateChanged(J2EEServerEvent event);
}
