package com.intellij.javaee.run.execution;

import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

/** The process of a server run: told when the server is up and when it is gone. */
public interface J2EEProcess {
  void started();

  /** The server is gone: the process ends. */
  void terminate();

  /** Asks the process to end (the server is being stopped). */
  void invokeTerminate();

  CommonStrategy getCommonStrategy();

  J2EEServerInstance getServerInstance();
}
