/*
 * A script-based executable whose produced executable file is launched through
 * ColoredCommandLineExecutableObject, so it gets that class's colored, killable process handler.
 */
package com.intellij.javaee.run.localRun;

import java.io.File;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ColoredScriptExecutableObject extends ScriptExecutableObject {

  public ColoredScriptExecutableObject(String script, @Nullable File directoryForScript, @NonNls String fileName) {
    super(script, directoryForScript, fileName);
  }

  public ColoredScriptExecutableObject(String script, @NonNls String fileName) {
    super(script, fileName);
  }

  @NotNull
  protected ExecutableObject createExecutable(@NotNull File executableFile) {
    // The file's absolute path is the only command-line element, and no program parameters are
    // passed (null).
    return new ColoredCommandLineExecutableObject(new String[]{executableFile.getAbsolutePath()}, null);
  }
}
