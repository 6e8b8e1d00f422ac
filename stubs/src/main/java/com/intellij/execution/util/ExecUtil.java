// Stand-in for the host platform: only what the parts call.
package com.intellij.execution.util;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ExecUtil {
  /** Writes the script to a new temp file and makes it executable. */
  public static File createTempExecutableScript(String prefix, String suffix, String content) throws IOException, ExecutionException {
    File file = File.createTempFile(prefix, suffix);
    file.deleteOnExit();
    Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    if (!file.setExecutable(true, true)) throw new ExecutionException("Cannot make " + file + " executable");
    return file;
  }

  /** The command run as root through sudo; the prompt is what sudo asks for the password with. */
  public static GeneralCommandLine sudoCommand(GeneralCommandLine commandLine, String prompt) throws ExecutionException, IOException {
    List<String> command = new ArrayList<>();
    command.add("sudo");
    command.add("-p");
    command.add(prompt);
    command.add("--");
    command.addAll(commandLine.getCommandLineList(null));
    return new GeneralCommandLine(command);
  }
}
