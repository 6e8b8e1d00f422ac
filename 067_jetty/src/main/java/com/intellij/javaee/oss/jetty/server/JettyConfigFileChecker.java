package com.intellij.javaee.oss.jetty.server;

import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.openapi.util.io.FileUtil;

import java.util.List;
import java.util.Set;

/** Checks that a file the integration needs (the main or the JMX configuration) is included, by start.ini or the list. */
public class JettyConfigFileChecker {
  private final JettyConfigFilesEditor myEditor;
  private final String myPath;
  private final String myMessage;
  private boolean myIncluded;

  public JettyConfigFileChecker(JettyConfigFilesEditor editor, String path, String message) {
    myEditor = editor;
    myPath = path;
    myMessage = message;
  }

  public void checkActiveIncluded(Set<String> activePaths) {
    if (activePaths.contains(myPath)) myIncluded = true;
  }

  public void checkIniIncluded(String unixPath) {
    if (myPath.equals(unixPath)) myIncluded = true;
  }

  /** Warns where the file is included nowhere; the fix makes it active in the list. */
  public void warn(List<JettyConfigFile> configFiles) throws RuntimeConfigurationWarning {
    if (myIncluded) return;
    throw new RuntimeConfigurationWarning(myMessage, () -> {
      for (JettyConfigFile file : configFiles) {
        if (myPath.equals(FileUtil.toSystemIndependentName(file.getPath()))) file.setActive(true);
      }
      myEditor.setFiles(configFiles);
    });
  }
}
