package com.intellij.javascript.nodejs.interpreter.download;

import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.util.text.SemVer;
import org.jetbrains.annotations.NotNull;

/** A Node.js version that is downloaded into {@link NodeJsDownloadService}'s folder: its node is bin/node in the version's folder. */
public final class NodeJsDownloadableInterpreter extends NodeJsLocalInterpreter {
  private final SemVer myVersion;

  public NodeJsDownloadableInterpreter(@NotNull SemVer version) {
    super(NodeJsDownloadService.getVersionDirectory(version) + "/bin/node");
    myVersion = version;
  }

  public @NotNull SemVer getVersion() {
    return myVersion;
  }
}
