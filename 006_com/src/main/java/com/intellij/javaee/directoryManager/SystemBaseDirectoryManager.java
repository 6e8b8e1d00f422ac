package com.intellij.javaee.directoryManager;

import java.io.File;

/** The folders that a server integration keeps under one folder of the host's system folder, each under a name of its own. */
public interface SystemBaseDirectoryManager {
  File getDirectory(String directoryName);

  /** A name, from the prefix, that no folder there has and no earlier call gave. */
  String suggestNewDirectoryName(String prefix);
}
