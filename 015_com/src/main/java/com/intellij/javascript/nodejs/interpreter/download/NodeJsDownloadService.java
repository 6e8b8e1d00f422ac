package com.intellij.javascript.nodejs.interpreter.download;

import com.intellij.util.SystemProperties;
import org.jetbrains.annotations.NotNull;

/** Where downloaded Node.js versions are installed: one folder a version. */
public final class NodeJsDownloadService {
  private NodeJsDownloadService() {
  }

  @NotNull
  public static String getInstallDirectory() {
    return SystemProperties.getUserHome() + "/.nvm/versions/node";
  }
}
