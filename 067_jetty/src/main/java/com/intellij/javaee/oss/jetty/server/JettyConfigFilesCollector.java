package com.intellij.javaee.oss.jetty.server;

import com.intellij.openapi.util.io.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gathers the configuration files to offer: those given (a model's list), those start.ini activates, and those the
 * home holds, each path once.
 */
public abstract class JettyConfigFilesCollector {
  private final String myHome;
  private final String myWorkDir;
  private final String myExtension;
  private final Map<String, JettyConfigFile> myFiles = new LinkedHashMap<>();

  protected JettyConfigFilesCollector(String home, String workDir, List<JettyConfigFile> configFiles, String extension) {
    myHome = home;
    myWorkDir = workDir;
    myExtension = extension;
    if (configFiles != null) {
      for (JettyConfigFile file : configFiles) {
        myFiles.put(FileUtil.toSystemDependentName(file.getPath()), new JettyConfigFile(file.getPath(), file.isActive()));
      }
    }
  }

  public String getHome() {
    return myHome;
  }

  public String getWorkDir() {
    return myWorkDir;
  }

  public String getExtension() {
    return myExtension;
  }

  protected JettyConfigFile getOrCreateConfigFile(String path) {
    return myFiles.computeIfAbsent(FileUtil.toSystemDependentName(path), p -> new JettyConfigFile(p, false));
  }

  public abstract void scanIni();

  /** The files of the home to offer (null where the folder is missing). */
  protected abstract File[] doScanDir();

  public void scanDir() {
    File[] files = doScanDir();
    if (files == null) return;
    for (File file : files) {
      String relative = FileUtil.getRelativePath(new File(myHome), file);
      if (relative != null) getOrCreateConfigFile(relative);
    }
  }

  /** Adds the paths as active files. */
  public void addPaths(List<String> paths) {
    for (String path : paths) {
      getOrCreateConfigFile(path).setActive(true);
    }
  }

  public List<JettyConfigFile> getFiles() {
    return new ArrayList<>(myFiles.values());
  }

  public void updateEditor(JettyConfigFilesEditor editor) {
    editor.setFiles(getFiles());
  }
}
