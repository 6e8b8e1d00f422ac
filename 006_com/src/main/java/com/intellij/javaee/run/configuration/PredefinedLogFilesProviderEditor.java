package com.intellij.javaee.run.configuration;

/** A server editor whose settings change the server's log files. */
public interface PredefinedLogFilesProviderEditor {
  void addListener(PredefinedLogFilesListener listener);
}
