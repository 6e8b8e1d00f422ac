package com.intellij.javaee.run.configuration;

import java.util.EventListener;

/** Told when the server's log files change with its settings. */
public interface PredefinedLogFilesListener extends EventListener {
  void predefinedLogFilesChanged(CommonModel model);
}
