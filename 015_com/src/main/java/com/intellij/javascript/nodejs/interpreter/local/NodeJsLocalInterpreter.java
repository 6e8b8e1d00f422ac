package com.intellij.javascript.nodejs.interpreter.local;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.javascript.nodejs.NodeCommandLineUtil;
import com.intellij.javascript.nodejs.interpreter.NodeJsInterpreter;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.text.SemVer;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import com.intellij.openapi.util.Ref;
import org.jetbrains.annotations.Nullable;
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

  @NotNull
  public String getInterpreterSystemDependentPath() {
    return FileUtil.toSystemDependentName(myInterpreterPath);
  }

  /** The folder of npm as the interpreter's installation brings it: node_modules/npm beside the executable (lib/node_modules/npm outside Windows). */
  @NotNull
  public String getNpmPackageDir() {
    File executableDir = new File(myInterpreterPath).getAbsoluteFile().getParentFile();
    File dir = SystemInfo.isWindows || executableDir.getParentFile() == null
               ? new File(executableDir, "node_modules/npm")
               : new File(executableDir.getParentFile(), "lib/node_modules/npm");
    return dir.getPath();
  }

  /** npm's prefix for global packages: the folder above the executable's bin folder (the executable's own folder on Windows). */
  @Nullable
  public String getConfigPrefix() {
    File executableDir = new File(myInterpreterPath).getAbsoluteFile().getParentFile();
    if (executableDir == null) return null;
    File prefix = SystemInfo.isWindows ? executableDir : executableDir.getParentFile();
    return prefix == null ? null : prefix.getPath();
  }

  /** Electron's executable, which runs scripts as Node.js does, is known by its name. */
  public boolean isElectron() {
    String name = StringUtil.toLowerCase(PathUtil.getFileName(getInterpreterSystemIndependentPath()));
    return name.equals("electron") || name.equals("electron.exe");
  }

  @Override
  public @Nullable Ref<SemVer> getCachedVersion() {
    return myCachedVersion == null ? null : Ref.create(myCachedVersion);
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

  @Override
  public @NotNull NodeJsLocalInterpreterType getType() {
    return NodeJsLocalInterpreterType.getInstance();
  }

  @Override
  public @NotNull String getReferenceName() {
    return getInterpreterSystemIndependentPath();
  }

  /** Whether the executable is there. */
  public boolean isValid() {
    File file = new File(myInterpreterPath);
    return file.isAbsolute() && file.isFile();
  }

  /** The interpreter as a local one; an error where it is none. */
  @NotNull
  public static NodeJsLocalInterpreter cast(@Nullable NodeJsInterpreter interpreter) throws ExecutionException {
    if (interpreter instanceof NodeJsLocalInterpreter) {
      return (NodeJsLocalInterpreter)interpreter;
    }
    throw new ExecutionException(interpreter == null ? "No Node.js interpreter" : "Not a local Node.js interpreter: " + interpreter.getReferenceName());
  }

  /** The interpreter as a local one whose executable is there; an error otherwise. */
  @NotNull
  public static NodeJsLocalInterpreter castAndValidate(@Nullable NodeJsInterpreter interpreter) throws ExecutionException {
    NodeJsLocalInterpreter local = cast(interpreter);
    if (!local.isValid()) throw new ExecutionException("Node.js interpreter not found: " + local.getInterpreterSystemDependentPath());
    return local;
  }

  @Nullable
  public static NodeJsLocalInterpreter tryCast(@Nullable NodeJsInterpreter interpreter) {
    return interpreter instanceof NodeJsLocalInterpreter ? (NodeJsLocalInterpreter)interpreter : null;
  }

  /** The folder npm installs global packages in: lib/node_modules beside the executable's bin folder (node_modules beside it on Windows). */
  @Nullable
  public VirtualFile getGlobalNodeModulesVirtualDir() {
    File executableDir = new File(myInterpreterPath).getAbsoluteFile().getParentFile();
    if (executableDir == null) return null;
    File dir = SystemInfo.isWindows || executableDir.getParentFile() == null
               ? new File(executableDir, "node_modules")
               : new File(executableDir.getParentFile(), "lib/node_modules");
    return LocalFileSystem.getInstance().findFileByIoFile(dir);
  }
}
