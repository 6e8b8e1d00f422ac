package com.intellij.javascript.nodejs.interpreter.local;

import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.text.SemVer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * A Node.js interpreter on this machine, named by the path of its executable.
 */
public class NodeJsLocalInterpreter extends NodeJsInterpreter {
  private final String myInterpreterPath;
  private volatile SemVer myCachedVersion;

  public NodeJsLocalInterpreter(@NotNull String interpreterPath) {
    myInterpreterPath = interpreterPath;
  }

  @NotNull
  public String getInterpreterSystemIndependentPath() {
    return FileUtil.toSystemIndependentName(myInterpreterPath);
  }

  /** Electron's executable, which runs scripts as Node.js does, is known by its name. */
  public boolean isElectron() {
    String name = StringUtil.toLowerCase(PathUtil.getFileName(getInterpreterSystemIndependentPath()));
    return name.equals("electron") || name.equals("electron.exe");
  }

  /** The version that `node --version` prints ("v18.19.0"), asked once and kept; unknown (null) where it cannot be run. */
  @Override
  public @NotNull Promise<SemVer> provideCachedVersionOrFetch() {
    if (myCachedVersion == null) {
      try {
        GeneralCommandLine commandLine = new GeneralCommandLine(myInterpreterPath, "--version");
        ProcessOutput output = NodeCommandLineUtil.execute(commandLine, 10000);
        myCachedVersion = SemVer.parseFromText(StringUtil.trimStart(output.getStdout().trim(), "v"));
      }
      catch (Exception e) {
        return Promises.resolvedPromise(null);
      }
    }
    return Promises.resolvedPromise(myCachedVersion);
  }
}
