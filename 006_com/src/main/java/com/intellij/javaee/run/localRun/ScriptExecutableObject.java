/*
 * Turns a script text into a runnable file each time it starts. createProcessHandler writes the
 * text as UTF-8 to a file named myFileName, inside the given folder or a new temporary one. It
 * then marks the file executable and hands it to the ExecutableObject from createExecutable, which
 * by default is a CommandLineExecutableObject that runs the file's absolute path with no
 * parameters.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.openapi.util.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A script text run as a program: written, when it starts, to an executable file of the given name in the folder
 * (a temporary folder where none is given) and run from there.
 */
public class ScriptExecutableObject implements ExecutableObject {
  private final String myScript;
  private final File myDirectory;
  private final String myFileName;

  public ScriptExecutableObject(String script, @Nullable File directoryForScript, @NonNls String fileName) {
    myScript = script;
    myDirectory = directoryForScript;
    myFileName = fileName;
  }

  public ScriptExecutableObject(String script, @NonNls String fileName) {
    this(script, null, fileName);
  }

  @Override
  public OSProcessHandler createProcessHandler(String workingDirectory, Map<String, String> envVariables) throws ExecutionException {
    File file;
    try {
      // Without a given folder, every call creates a fresh temporary directory, so each start
      // writes its own copy; in a given folder, an existing file of the same name is overwritten.
      File directory = myDirectory != null ? myDirectory : FileUtil.createTempDirectory("script", null);
      file = new File(directory, myFileName);
      java.nio.file.Files.writeString(file.toPath(), myScript, StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      // Write failures reach the caller as an ExecutionException carrying only the IOException's
      // message.
      throw new ExecutionException(e.getMessage());
    }
    // setExecutable returns false when the permission cannot be changed; the start then fails here
    // instead of trying to run the file.
    if (!file.setExecutable(true)) {
      throw new ExecutionException("Cannot make " + file + " executable");
    }
    return createExecutable(file).createProcessHandler(workingDirectory, envVariables);
  }

  @NotNull
  protected ExecutableObject createExecutable(@NotNull File executableFile) {
    // A null program-parameters string means nothing is appended after the file path.
    return new CommandLineExecutableObject(new String[]{executableFile.getAbsolutePath()}, null);
  }

  @Override
  public String getDisplayString() {
    // Shows only the file name, not the folder it is written to.
    return myFileName;
  }
}
