package com.intellij.javaee.jmxremote;

import com.intellij.javaee.directoryManager.BaseDirectoryAware;

/** A server model whose admin client logs in to the server's JMX agent with the credentials that a run prepares. */
public interface JmxRemoteAware extends BaseDirectoryAware {
  void setJmxUsername(String jmxUsername);

  void setJmxPassword(String jmxPassword);
}
