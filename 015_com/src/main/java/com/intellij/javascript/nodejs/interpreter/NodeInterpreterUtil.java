package com.intellij.javascript.nodejs.interpreter;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.util.text.SemVer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Checks of a configuration's Node.js interpreter. */
public final class NodeInterpreterUtil {
  private NodeInterpreterUtil() {
  }

  /** Whether the interpreter takes debug options through NODE_OPTIONS (Node.js 8 and later; an unknown version is taken as new). */
  public static boolean supportsNodeOptions(@NotNull NodeJsInterpreter interpreter, @Nullable SemVer version) {
    return version == null || version.getMajor() >= 8;
  }

  /** An error where there is no interpreter, or a local one whose executable is not there. */
  public static void checkForRunConfiguration(@Nullable NodeJsInterpreter interpreter) throws RuntimeConfigurationError {
    if (interpreter == null) throw new RuntimeConfigurationError("Please specify the Node.js interpreter");
    if (interpreter instanceof NodeJsLocalInterpreter && !((NodeJsLocalInterpreter)interpreter).isValid()) {
      throw new RuntimeConfigurationError("The Node.js interpreter is not found: " + interpreter.getReferenceName());
    }
  }

  /** What keeps the interpreter from running (none given, not found), null where it can run. */
  public static @Nullable String validateAndGetErrorMessage(@Nullable NodeJsInterpreter interpreter) {
    try {
      checkForRunConfiguration(interpreter);
      return null;
    }
    catch (RuntimeConfigurationError e) {
      return e.getMessage();
    }
  }

  /** The path as the interpreter sees it: a remote interpreter through its path mappings; a local one (or none) as it is. */
  public static @NotNull String convertLocalPathToRemote(@NotNull String path, @Nullable NodeJsInterpreter interpreter) {
    com.intellij.util.PathMappingSettings mappings = remotePathMappings(interpreter);
    return mappings == null ? path : mappings.convertToRemote(path);
  }

  /** This machine's path of a path the interpreter names: through a remote interpreter's path mappings. */
  public static @NotNull String convertRemotePathToLocal(@NotNull String path, @Nullable NodeJsInterpreter interpreter) {
    com.intellij.util.PathMappingSettings mappings = remotePathMappings(interpreter);
    return mappings == null ? path : mappings.convertToLocal(path);
  }

  private static @Nullable com.intellij.util.PathMappingSettings remotePathMappings(@Nullable NodeJsInterpreter interpreter) {
    com.intellij.javascript.nodejs.interpreter.remote.NodeJsRemoteInterpreter remote =
      com.intellij.javascript.nodejs.interpreter.remote.NodeJsRemoteInterpreter.tryCast(interpreter);
    com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteInterpreterManager manager =
      remote == null ? null : com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteInterpreterManager.getInstance();
    if (manager == null) return null;
    try {
      return manager.getRemoteSdkAdditionalData(null, remote.getRemoteUrl()).getPathMappings();
    }
    catch (com.intellij.execution.ExecutionException e) {
      return null;
    }
  }
}
