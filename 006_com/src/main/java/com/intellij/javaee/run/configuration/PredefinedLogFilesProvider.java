package com.intellij.javaee.run.configuration;

import com.intellij.execution.configurations.LogFileOptions;
import com.intellij.execution.configurations.PredefinedLogFile;

import org.jetbrains.annotations.Nullable;

/** A server model with log files of its own, shown in the run's log tabs. */
public interface PredefinedLogFilesProvider {
  PredefinedLogFile[] getPredefinedLogFiles();

  @Nullable
  LogFileOptions getOptionsForPredefinedLogFile(PredefinedLogFile predefinedLogFile);
}
