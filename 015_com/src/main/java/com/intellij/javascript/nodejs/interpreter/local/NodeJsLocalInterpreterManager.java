/*
 * One shared instance looks for a Node.js executable by scanning the process's PATH entries in
 * order. The first matching file that can be run wins, and its absolute path names the
 * interpreter. No PATH, or no match in any entry, gives null.
 */
package com.intellij.javascript.nodejs.interpreter.local;

import com.intellij.openapi.util.SystemInfo;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The Node.js interpreters of this machine. */
public final class NodeJsLocalInterpreterManager {
  private static final NodeJsLocalInterpreterManager INSTANCE = new NodeJsLocalInterpreterManager();

  public static @NotNull NodeJsLocalInterpreterManager getInstance() {
    return INSTANCE;
  }

  /** The first node executable on the PATH; null where there is none. */
  public @Nullable NodeJsLocalInterpreter detectMostRelevant() {
    String path = System.getenv("PATH");
    if (path == null) return null;
    // Windows executables carry the .exe suffix; elsewhere the file is just node.
    String name = SystemInfo.isWindows ? "node.exe" : "node";
    // File.pathSeparator is ";" on Windows and ":" elsewhere, matching how PATH is joined.
    for (String dir : path.split(File.pathSeparator)) {
      // An empty entry, as between "::", is skipped rather than looked up.
      if (dir.isEmpty()) continue;
      File file = new File(dir, name);
      // Made absolute so the interpreter's name does not depend on the working directory.
      if (file.isFile() && file.canExecute()) return new NodeJsLocalInterpreter(file.getAbsolutePath());
    }
    return null;
  }
}
