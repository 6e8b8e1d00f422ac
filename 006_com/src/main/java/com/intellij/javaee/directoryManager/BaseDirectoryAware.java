package com.intellij.javaee.directoryManager;

import java.io.File;

/** A server model that keeps its files in a folder of its integration's system folder, under a name it saves. */
public interface BaseDirectoryAware {
  SystemBaseDirectoryManager getSystemBaseDirectoryManager();

  String getBaseDirectoryName();

  void setBaseDirectoryName(String baseDirectoryName);

  /** The model's folder: under its saved name, or under a new name (then saved) where it has none yet. */
  default File getBaseDirectory() {
    SystemBaseDirectoryManager manager = getSystemBaseDirectoryManager();
    String name = getBaseDirectoryName();
    if (name == null || name.isEmpty()) {
      name = manager.suggestNewDirectoryName("base");
      setBaseDirectoryName(name);
    }
    return manager.getDirectory(name);
  }
}
